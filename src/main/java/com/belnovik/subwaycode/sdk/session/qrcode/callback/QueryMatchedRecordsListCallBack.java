/*
 * Receives matched trip records as an ArrayList of RPGetMatchedRecordResBean on success, or an int
 * code with message on failure.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchedRecordResBean;

import java.util.ArrayList;

/**
 * One page of matched trip records.
 */
public interface QueryMatchedRecordsListCallBack {
    void onSuccess(ArrayList<RPGetMatchedRecordResBean> arrayList);

    void onFailure(int failCode, String failAddition);
}
