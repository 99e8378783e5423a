/*
 * Receives trip records being matched as an ArrayList of RPGetMatchingRecordResBean, or an int
 * code with message on failure.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchingRecordResBean;

import java.util.ArrayList;

/**
 * Trip records still being matched.
 */
public interface QueryMatchingRecordsListCallBack {
    void onSuccess(ArrayList<RPGetMatchingRecordResBean> arrayList);

    void onFailure(int failCode, String failAddition);
}
