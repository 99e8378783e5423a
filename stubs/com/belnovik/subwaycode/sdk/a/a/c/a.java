/*
 * Stand-in for the subway-code payment platform (a billing service) behind the SDK. It keeps the
 * platform's state in memory: it starts unsigned and closed, and changes only through the sign,
 * open, change and cancel calls. Trip records and the user's real name are what the run seeds.
 */
package com.belnovik.subwaycode.sdk.a.a.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.belnovik.subwaycode.sdk.session.qrcode.callback.CancelPayChannelAgreementCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.ChangePayChannelCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.GenerateTransportCodeImageCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.GetAllPayChannelListCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.GetInvoiceURLCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.OpenBusinessCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryAbnormalTripRecordsListCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryMatchedRecordsListCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryMatchingRecordsListCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryQrCodeBusinessStatusCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QuerySignResultCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryTripRecordDetailsCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryVerificationTripRecordDetailsCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.SignPayChannelCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.UnionPayCloudQuickPassRepaymentCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.UnionPayCloudRealNameCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPAbnormalTripRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchedRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchingRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPTripRecordDetailsResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPVerificationTripRecordDetailsResBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a {
    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_NOT_SIGNED = 1002;
    public static final int ERROR_NOT_OPEN = 1003;
    public static final int ERROR_NOT_FOUND = 1004;
    public static final int ERROR_BAD_PARAM = 1005;
    /** Channel of UnionPay cloud quick pass, signed through its own app. */
    public static final String CHANNEL_UNION_PAY_CLOUD = "61";
    private static final int PAGE_SIZE = 10;

    /** Seeded by the run: the platform's channels, trip records and the user's real name. */
    public static final List<RPPayChannelBean> channels = new ArrayList<>();
    public static final List<RPGetMatchingRecordResBean> matchingRecords = new ArrayList<>();
    public static final List<RPGetMatchedRecordResBean> matchedRecords = new ArrayList<>();
    public static final List<RPAbnormalTripRecordResBean> abnormalRecords = new ArrayList<>();
    public static final Map<String, RPTripRecordDetailsResBean> tripDetails = new HashMap<>();
    public static final Map<String, RPVerificationTripRecordDetailsResBean> verificationDetails = new HashMap<>();
    public static String realName;

    private static String sAppId;
    private static String sUserId;
    private static String sOpenId;
    private static String sBusinessChannel;
    private static int sAgreementSeq;

    public static void a(String appId, String appSecret, String userId, String envI, boolean withClientChannelId) {
        sAppId = appId;
        sUserId = userId;
        com.belnovik.subwaycode.sdk.a.a.a.a.a(appId, envI);
    }

    public static void a(String openId, String securityKey) {
        sOpenId = openId;
    }

    /** Clears the user: open id, signings and the business. */
    public static void c() {
        sOpenId = null;
        sBusinessChannel = null;
        for (RPPayChannelBean channel : channels) {
            channel.setPaymentAgreementNo(null);
        }
    }

    /** The WeChat signing page came back with success: nothing is pending on the platform side. */
    public static void o() {
    }

    public static void a(GetAllPayChannelListCallBack callBack) {
        if (sOpenId == null) {
            callBack.onFailure(ERROR_NOT_INIT, "user open id not set");
            return;
        }
        ArrayList<RPPayChannelBean> unsigned = new ArrayList<>();
        ArrayList<RPPayChannelBean> signed = new ArrayList<>();
        for (RPPayChannelBean channel : channels) {
            (channel.getPaymentAgreementNo() == null ? unsigned : signed).add(channel);
        }
        callBack.onSuccess(unsigned, signed);
    }

    /**
     * Signs a channel; an empty channel with a parameter is the UnionPay cloud signing whose
     * parameter is the UnionPay auth code.
     */
    public static void a(Context context, String payChannel, String param, SignPayChannelCallBack callBack) {
        String channelId = TextUtils.isEmpty(payChannel) && !TextUtils.isEmpty(param) ? CHANNEL_UNION_PAY_CLOUD : payChannel;
        RPPayChannelBean channel = findChannel(channelId);
        if (sOpenId == null || channel == null) {
            callBack.onFailure(sOpenId == null ? ERROR_NOT_INIT : ERROR_NOT_FOUND, "cannot sign channel " + channelId);
            return;
        }
        channel.setPaymentAgreementNo("AG" + channelId + "-" + (++sAgreementSeq));
        callBack.onSuccess(channel.getPaymentAgreementNo());
    }

    public static void a(int times, String agreementNo, QuerySignResultCallBack callBack) {
        if (findAgreement(agreementNo) == null) {
            callBack.onFailure(ERROR_NOT_SIGNED, "no signing " + agreementNo);
        } else {
            callBack.onSuccess(agreementNo);
        }
    }

    public static void a(String authCode, UnionPayCloudRealNameCallBack callBack) {
        if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(realName)) {
            callBack.onFailure(ERROR_BAD_PARAM, "real name not found");
        } else {
            callBack.onSuccess(realName);
        }
    }

    public static void a(String payChannel, OpenBusinessCallBack callBack) {
        RPPayChannelBean channel = findChannel(payChannel);
        if (channel == null || channel.getPaymentAgreementNo() == null) {
            callBack.onFailure(ERROR_NOT_SIGNED, "channel " + payChannel + " not signed");
            return;
        }
        sBusinessChannel = payChannel;
        callBack.onSuccess();
    }

    public static void a(String payChannel, ChangePayChannelCallBack callBack) {
        RPPayChannelBean channel = findChannel(payChannel);
        if (sBusinessChannel == null) {
            callBack.onFailure(ERROR_NOT_OPEN, "business not open");
        } else if (channel == null || channel.getPaymentAgreementNo() == null) {
            callBack.onFailure(ERROR_NOT_SIGNED, "channel " + payChannel + " not signed");
        } else {
            sBusinessChannel = payChannel;
            callBack.onSuccess();
        }
    }

    /** Cancelling the channel the business runs on closes the business. */
    public static void a(String agreementNo, CancelPayChannelAgreementCallBack callBack) {
        RPPayChannelBean channel = findAgreement(agreementNo);
        if (channel == null) {
            callBack.onFailure(ERROR_NOT_SIGNED, "no signing " + agreementNo);
            return;
        }
        channel.setPaymentAgreementNo(null);
        if (TextUtils.equals(sBusinessChannel, channel.getPayChannelId())) {
            sBusinessChannel = null;
        }
        callBack.onSuccess();
    }

    public static void a(QueryQrCodeBusinessStatusCallBack callBack) {
        if (sOpenId == null) {
            callBack.onFailure(ERROR_NOT_INIT, "user open id not set");
        } else {
            callBack.onSuccess(sBusinessChannel != null);
        }
    }

    /** A 33 x 33 image whose modules are the bits of the user's code hash, refreshed each minute. */
    public static void a(GenerateTransportCodeImageCallBack callBack) {
        if (sBusinessChannel == null) {
            callBack.onFailure(ERROR_NOT_OPEN, "business not open", new HashMap<String, String>());
            return;
        }
        String code = sAppId + ":" + sUserId + ":" + sOpenId + ":" + System.currentTimeMillis() / 60000;
        int size = 33;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int seed = code.hashCode();
        for (int i = 0; i < size * size; i++) {
            seed = seed * 1103515245 + 12345;
            bitmap.setPixel(i % size, i / size, (seed >>> 16 & 1) == 1 ? Color.BLACK : Color.WHITE);
        }
        callBack.onSuccess(bitmap, 60000);
    }

    public static void a(QueryMatchingRecordsListCallBack callBack) {
        callBack.onSuccess(new ArrayList<>(matchingRecords));
    }

    /** pageInfo is the page number, from 1. */
    public static void a(String pageInfo, QueryMatchedRecordsListCallBack callBack) {
        int page;
        try {
            page = Integer.parseInt(pageInfo);
        } catch (NumberFormatException e) {
            callBack.onFailure(ERROR_BAD_PARAM, "bad page " + pageInfo);
            return;
        }
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        int to = Math.min(matchedRecords.size(), from + PAGE_SIZE);
        callBack.onSuccess(new ArrayList<>(from < to ? matchedRecords.subList(from, to) : new ArrayList<RPGetMatchedRecordResBean>()));
    }

    public static void a(QueryAbnormalTripRecordsListCallBack callBack) {
        callBack.onSuccess(new ArrayList<>(abnormalRecords));
    }

    public static void a(String tradeNo, QueryTripRecordDetailsCallBack callBack) {
        RPTripRecordDetailsResBean details = tripDetails.get(tradeNo);
        if (details == null) {
            callBack.onFailure(ERROR_NOT_FOUND, "no trip " + tradeNo);
        } else {
            callBack.onSuccess(details);
        }
    }

    public static void a(String tradeNo, QueryVerificationTripRecordDetailsCallBack callBack) {
        RPVerificationTripRecordDetailsResBean details = verificationDetails.get(tradeNo);
        if (details == null) {
            callBack.onFailure(ERROR_NOT_FOUND, "no abnormal trip " + tradeNo);
        } else {
            callBack.onSuccess(details);
        }
    }

    /** Repays a positive amount through the signed UnionPay cloud channel. */
    public static void a(String repayAmount, UnionPayCloudQuickPassRepaymentCallBack callBack) {
        RPPayChannelBean channel = findChannel(CHANNEL_UNION_PAY_CLOUD);
        double amount;
        try {
            amount = Double.parseDouble(repayAmount);
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        if (amount <= 0) {
            callBack.onFailure(ERROR_BAD_PARAM, "bad amount " + repayAmount);
        } else if (channel == null || channel.getPaymentAgreementNo() == null) {
            callBack.onFailure(ERROR_NOT_SIGNED, "UnionPay cloud not signed");
        } else {
            callBack.onSuccess();
        }
    }

    public static void a(String orderId, GetInvoiceURLCallBack callBack) {
        if (TextUtils.isEmpty(orderId)) {
            callBack.onFailure(ERROR_BAD_PARAM, "no order id");
        } else {
            callBack.onSuccess("https://invoice.subwaycode.example/" + sAppId + "/" + orderId);
        }
    }

    private static RPPayChannelBean findChannel(String channelId) {
        for (RPPayChannelBean channel : channels) {
            if (TextUtils.equals(channelId, channel.getPayChannelId())) {
                return channel;
            }
        }
        return null;
    }

    private static RPPayChannelBean findAgreement(String agreementNo) {
        for (RPPayChannelBean channel : channels) {
            if (agreementNo != null && agreementNo.equals(channel.getPaymentAgreementNo())) {
                return channel;
            }
        }
        return null;
    }
}
