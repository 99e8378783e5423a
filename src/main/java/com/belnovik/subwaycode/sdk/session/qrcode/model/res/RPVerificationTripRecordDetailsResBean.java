/*
 * Handed to QueryVerificationTripRecordDetailsCallBack; holds RPAbnormalTripRecordResBean's fields
 * plus owedAmount, every value a String.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：异常行程详情响应参数
 */
public class RPVerificationTripRecordDetailsResBean implements Serializable {
    private String tradeNo;
    private String station;
    private String abnormalReason;
    private String owedAmount;
    private String millis;
}
