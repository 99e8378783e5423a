package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Whether the ride QR code business is open.
 */
public interface QueryQrCodeBusinessStatusCallBack {
    void onSuccess(boolean isOpen);

    void onFailure(int failCode, String failAddition);
}
