/*
 * Describes one pay channel as listed by GetAllPayChannelListCallBack; the id and agreement number
 * have getters, and only the agreement number can be changed after construction.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：支付通道
 */
public class RPPayChannelBean implements Serializable {
    private String payChannelId;
    private String payChannelName;
    /**
     * Set once the channel is signed.
     */
    private String paymentAgreementNo;

    public String getPayChannelId() {
        return payChannelId;
    }

    public String getPaymentAgreementNo() {
        return paymentAgreementNo;
    }

    public void setPaymentAgreementNo(String paymentAgreementNo) {
        this.paymentAgreementNo = paymentAgreementNo;
    }
}
