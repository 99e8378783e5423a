package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of querying a signing: the agreement number.
 */
public interface QuerySignResultCallBack {
    void onSuccess(String payChannelAgreementNo);

    void onFailure(int failCode, String failAddition);
}
