package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of signing a pay channel: the agreement number.
 */
public interface SignPayChannelCallBack {
    void onSuccess(String payChannelAgreementNo);

    void onFailure(int failCode, String failAddition);
}
