package com.belnovik.subwaycode.sdk.session.qrcode.callback;

/**
 * The electronic invoice URL of an order.
 */
public interface GetInvoiceURLCallBack {
    void onSuccess(String invoiceUrl);

    void onFailure(int failCode, String failAddition);
}
