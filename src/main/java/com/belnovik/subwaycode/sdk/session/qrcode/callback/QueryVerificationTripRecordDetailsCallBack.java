/*
 * Receives one RPVerificationTripRecordDetailsResBean for an abnormal trip on success, or an int
 * code with message on failure.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPVerificationTripRecordDetailsResBean;

/**
 * Details of an abnormal trip record.
 */
public interface QueryVerificationTripRecordDetailsCallBack {
    void onSuccess(RPVerificationTripRecordDetailsResBean resBean);

    void onFailure(int failCode, String failAddition);
}
