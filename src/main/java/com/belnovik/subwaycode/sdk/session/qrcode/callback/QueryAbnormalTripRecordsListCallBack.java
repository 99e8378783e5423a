/*
 * Receives abnormal trip records as one ArrayList of RPAbnormalTripRecordResBean on success, or a
 * code and message on failure.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPAbnormalTripRecordResBean;

import java.util.ArrayList;

/**
 * Abnormal trip records.
 */
public interface QueryAbnormalTripRecordsListCallBack {
    void onSuccess(ArrayList<RPAbnormalTripRecordResBean> arrayList);

    void onFailure(int failCode, String failAddition);
}
