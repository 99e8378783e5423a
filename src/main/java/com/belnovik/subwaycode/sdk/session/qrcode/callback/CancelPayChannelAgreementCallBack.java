package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of cancelling a pay channel agreement.
 */
public interface CancelPayChannelAgreementCallBack {
    void onSuccess();

    void onFailure(int failCode, String failAddition);
}
