package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * The real name behind a UnionPay cloud auth code.
 */
public interface UnionPayCloudRealNameCallBack {
    void onSuccess(String realName);

    void onFailure(int failCode, String failAddition);
}
