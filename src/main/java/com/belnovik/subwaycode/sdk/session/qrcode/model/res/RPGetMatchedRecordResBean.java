/*
 * Element of the list QueryMatchedRecordsListCallBack delivers; all six fields, amount and times
 * included, are kept as Strings.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：成功匹配行程响应参数
 */
public class RPGetMatchedRecordResBean implements Serializable {
    private String tradeNo;
    private String startStation;
    private String endStation;
    private String amount;
    private String entryMillis;
    private String exitMillis;
}
