/*
 * Delivers the pay channel listing: success carries two ArrayLists of RPPayChannelBean, failure an
 * int code with text.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.callback;

import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;

import java.util.ArrayList;

/**
 * All pay channels, split into unsigned and signed.
 */
public interface GetAllPayChannelListCallBack {
    void onSuccess(ArrayList<RPPayChannelBean> unsignedChannel, ArrayList<RPPayChannelBean> signedChannel);

    void onFailure(int failCode, String failAddition);
}
