package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of changing the pay channel of the business.
 */
public interface ChangePayChannelCallBack {
    void onSuccess();

    void onFailure(int failCode, String failAddition);
}
