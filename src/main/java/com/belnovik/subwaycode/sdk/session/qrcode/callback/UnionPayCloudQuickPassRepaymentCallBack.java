package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * Result of a UnionPay cloud repayment.
 */
public interface UnionPayCloudQuickPassRepaymentCallBack {
    void onSuccess();

    void onFailure(int failCode, String failAddition);
}
