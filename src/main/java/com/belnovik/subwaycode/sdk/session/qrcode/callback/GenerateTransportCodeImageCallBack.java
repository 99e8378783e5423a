package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The ride QR code image and how often (ms) to refresh it.
 */
public interface GenerateTransportCodeImageCallBack {
    void onSuccess(Bitmap successAddition, long refreshRate);

    void onFailure(int failCode, String failAddition, Map<String, String> failAdditionMap);
}
