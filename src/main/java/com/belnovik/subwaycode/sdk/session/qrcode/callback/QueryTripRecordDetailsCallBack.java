/*
 * Receives one RPTripRecordDetailsResBean with a matched trip's details, or an int failure code
 * with its message.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPTripRecordDetailsResBean;

/**
 * Details of a matched trip record.
 */
public interface QueryTripRecordDetailsCallBack {
    void onSuccess(RPTripRecordDetailsResBean rpTripRecordDetailsResBean);

    void onFailure(int failCode, String failAddition);
}
