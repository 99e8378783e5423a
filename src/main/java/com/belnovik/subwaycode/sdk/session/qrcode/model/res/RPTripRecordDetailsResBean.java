/*
 * Handed to QueryTripRecordDetailsCallBack; holds the fields of RPGetMatchedRecordResBean plus
 * payChannel, all as Strings.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：成功行程详情响应参数
 */
public class RPTripRecordDetailsResBean implements Serializable {
    private String tradeNo;
    private String startStation;
    private String endStation;
    private String amount;
    private String payChannel;
    private String entryMillis;
    private String exitMillis;
}
