package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of opening the ride QR code business.
 */
public interface OpenBusinessCallBack {
    void onSuccess();

    void onFailure(int failCode, String failAddition);
}
