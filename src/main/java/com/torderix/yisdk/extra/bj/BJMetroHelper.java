/*
 * Bridges requests from the hybrid web page to the transit QR-code service reached through
 * RPSDK.getInstance().getService(). newInstance returns a helper only when isSupport finds the SDK
 * classes. with then runs work on that helper, or runs a fallback Runnable when it is null. Most
 * operations pass their arguments to the service unchanged and register an anonymous SDK callback.
 * That callback turns the outcome into one of a few shapes on the jsbridge callback: b() for plain
 * success, a(Object) or a(Map) for data, and a(code, text) for failure. Those calls happen
 * whenever the SDK fires its callback, not before the method returns.
 */
package com.torderix.yisdk.extra.bj;

import android.content.Context;
import android.graphics.Bitmap;

import com.torderix.a.a.a_2;
import com.torderix.a.a.j.a;
import com.torderix.a.a.n.f;
import com.torderix.a.a.o.m;
import com.torderix.a.a.o.u;
import com.torderix.a.a.o.w;
import com.torderix.yisdk.jsbridge.view.BwtYXHybirdActivity;
import com.belnovik.subwaycode.sdk.common.RPSDK;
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
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryTripRecordDetailsCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.QueryVerificationTripRecordDetailsCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.SignPayChannelCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.callback.UnionPayCloudQuickPassRepaymentCallBack;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPAbnormalTripRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchedRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPGetMatchingRecordResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPPayChannelBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPTripRecordDetailsResBean;
import com.belnovik.subwaycode.sdk.session.qrcode.model.res.RPVerificationTripRecordDetailsResBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects the hybrid activity to the Belnovik subway-code SDK. Each method forwards one SDK call
 * and hands its result, or its failure code and text, to the callback passed in.
 */
public class BJMetroHelper {

    private BwtYXHybirdActivity mActivity;
    private static Map<String, String> sUserIdMap = new HashMap();

    private BJMetroHelper(BwtYXHybirdActivity activity) {
        mActivity = activity;
    }

    public static boolean isSupport() {
        // Supported only when the Belnovik SDK classes are on the classpath
        boolean isSupport = false;
        // Class.forName both loads and initializes each class, so static initializers of the SDK
        // run here; only ClassNotFoundException is caught, so any other error thrown while loading
        // propagates to the caller.
        try {
            Class rpsdkClass = Class.forName("com.belnovik.subwaycode.sdk.common.RPSDK");
            Class callBackClass = Class
                    .forName("com.belnovik.subwaycode.sdk.session.qrcode.callback.GenerateTransportCodeImageCallBack");
            isSupport = rpsdkClass != null && callBackClass != null;
        } catch (ClassNotFoundException e) {
        }

        // Stays false when either lookup throws, so a single missing class makes the whole helper
        // unavailable.
        return isSupport;
    }

    /**
     * Every message gets the same "BJMetroHelper: " prefix so this class's output can be filtered
     * from other output passed to w.i.
     */
    private static void log(String msg) {
        w.i("BJMetroHelper: " + msg);
    }


    /**
     * Writes one line per field of each matching record before the list is sent back, so the raw
     * values the SDK returned can be compared with what the page receives.
     */
    private void logRPGetMatchingRecordResBeanList(
            ArrayList<RPGetMatchingRecordResBean> arrayList) {
        log("logRPGetMatchingRecordResBeanList println ");
        // When m.a returns false for the list, only the isEmpty note is written and the loop is
        // skipped.
        if (!m.a(arrayList)) {
            log("logRPGetMatchingRecordResBeanList arrayList isEmpty");
            return;
        }
        for (RPGetMatchingRecordResBean rpGetMatchingRecordResBean : arrayList) {
            log("logRPGetMatchingRecordResBeanList:  " + u.a(rpGetMatchingRecordResBean));
            log("logRPGetMatchingRecordResBeanList:getTravelStatus: " + rpGetMatchingRecordResBean.getTravelStatus());
            log("logRPGetMatchingRecordResBeanList:getTicketType:  " + rpGetMatchingRecordResBean.getTicketType());
            log("logRPGetMatchingRecordResBeanList:getStartStation:  " + rpGetMatchingRecordResBean.getStartStation());
            log("logRPGetMatchingRecordResBeanList:getProductType:  " + rpGetMatchingRecordResBean.getProductType());
            log("logRPGetMatchingRecordResBeanList:getExitMillis:  " + rpGetMatchingRecordResBean.getExitMillis());
            log("logRPGetMatchingRecordResBeanList:getExitAdditionHashValue:  " + rpGetMatchingRecordResBean.getExitAdditionHashValue());
            log("logRPGetMatchingRecordResBeanList:getEntryMillis:  " + rpGetMatchingRecordResBean.getEntryMillis());
            log("logRPGetMatchingRecordResBeanList:getEntryAdditionHashValue:  " + rpGetMatchingRecordResBean.getEntryAdditionHashValue());
            log("logRPGetMatchingRecordResBeanList:getEndStation:  " + rpGetMatchingRecordResBean.getEndStation());
        }
    }


    /**
     * Runs isSupport on every call and returns null when the SDK is absent, so callers must check
     * the result or go through with.
     */
    public static final BJMetroHelper newInstance(BwtYXHybirdActivity activity) {
        if (isSupport()) {
            return new BJMetroHelper(activity);
        }
        return null;
    }

    /**
     * Example: with(newInstance(activity), h -> h.cleanUserInfo(cb), fallback) runs the lambda
     * when the SDK is present and fallback otherwise; exactly one of the two runs, and a null c or
     * defRunnable throws only on the branch that uses it.
     */
    public static final void with(BJMetroHelper helper, a.c<BJMetroHelper> c, Runnable defRunnable) {
        if (helper != null) {
            c.accept(helper);
        } else {
            defRunnable.run();
        }
    }


    /**
     * Failure codes are sent as their decimal text together with the SDK's failAddition; for
     * example, code 1002 arrives as "1002". Most operations below follow the same pattern.
     */
    public void cancelPayChannelAgreement(String paymentAgreementNo,
                                          com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService()
                .cancelPayChannelAgreement(paymentAgreementNo, new CancelPayChannelAgreementCallBack() {
                    @Override
                    public void onFailure(int failCode,
                                          String failAddition) {
                        actionCallBack.a(String.valueOf(failCode), failAddition);
                    }

                    @Override
                    public void onSuccess() {
                        actionCallBack.b();
                    }
                });
    }

    /**
     * Completion is reported only through the SDK callback, so b() or a(code, text) may arrive
     * after this method has returned.
     */
    public void changePayChannel(String payChannelId,
                                 com.torderix.yisdk.jsbridge.b.a actionCallBack) {

        RPSDK.getInstance().getService().changePayChannel(payChannelId, new ChangePayChannelCallBack() {
            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }

            @Override
            public void onSuccess() {
                actionCallBack.b();
            }
        });

    }

    /**
     * The SDK call takes no callback, so b() runs right after cleanUserInfo returns; if the SDK
     * throws, b() is skipped and the exception reaches the caller.
     */
    public void cleanUserInfo(com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().cleanUserInfo();

        actionCallBack.b();
    }

    public void generateTransportCodeImage(final com.torderix.yisdk.jsbridge.b.a callback) {
        // Unlike most methods here, a failure passes only the code as text, through the
        // one-argument a(String), without failAddition or the map.
        RPSDK.getInstance().getService().generateTransportCodeImage(new GenerateTransportCodeImageCallBack() {
            @Override
            public void onSuccess(Bitmap successAddition, long refreshRate) {
                // The raw HashMap is built so that u.a can produce text that is parsed back into a
                // JSONObject before it is delivered.
                Map map = new HashMap();
                // The bitmap goes through f.a and is stored under "image_data"; the page reads the
                // result by these keys, so renaming them breaks it.
                map.put("image_data", f.a(successAddition));
                // A fixed "==end==" value travels with every image under the key "end".
                map.put("end", "==end==");
                log("generateTransportCodeImage onRecivie");
                if (callback != null) {
                    try {
                        callback.a(new JSONObject(u.a(map)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the u.a output cannot be parsed as JSON, the exception message goes
                        // through the same one-argument a(String) that failures use, so the page
                        // gets a text value instead of an image.
                        callback.a(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int failCode, String failAddition, Map<String, String> failAdditionMap) {
                // callback is dereferenced here without the null check used in onSuccess, so a
                // null callback throws on this path.
                callback.a(failCode + "");
            }
        });
    }

    public void getAllPayChannelList(
            final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService()
                .getAllPayChannelList(new GetAllPayChannelListCallBack() {
                    @Override
                    public void onFailure(int failCode, String failAddition) {
                        actionCallBack.a(failCode + "", failAddition);
                    }

                    @Override
                    public void onSuccess(ArrayList<RPPayChannelBean> unsignedChannel,
                                          ArrayList<RPPayChannelBean> signedChannel) {
                        // Unsigned channels come first and signed ones after, in the SDK's order;
                        // with 2 unsigned and 1 signed, indices 0–1 are unsigned and index 2 is
                        // signed. ArrayList.addAll throws NullPointerException if either list is
                        // null.
                        ArrayList<RPPayChannelBean> mergedChannel = new ArrayList<>();
                        mergedChannel.addAll(unsignedChannel);
                        mergedChannel.addAll(signedChannel);
                        // The cast to Object selects the a(Object) overload; without it a String
                        // argument would bind to the one-argument a(String) that
                        // generateTransportCodeImage uses for errors.
                        actionCallBack.a((Object) u.a(mergedChannel));
                    }
                });
    }

    public void getInvoiceURL(String orderId, final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().getInvoiceURL(orderId, new GetInvoiceURLCallBack() {
            @Override
            public void onSuccess(String invoiceUrl) {
                // The URL the SDK reports here is passed on unchanged as the success value.
                actionCallBack.a((Object) invoiceUrl);
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * All four strings go to the SDK as given, along with the value from a_2.a().b(); b() is
     * called straight after, without waiting for any SDK confirmation.
     */
    public void initWithAppId(String devicesId, String cityName, String appVersion,
                              String serverNode, final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService()
                .initWithAppId(devicesId, cityName, appVersion, serverNode,
                        a_2.a().b());
        actionCallBack.b();
    }

    /**
     * payChannelId is passed as given; success carries no data, so only b() is called.
     */
    public void openQrCodeBusiness(String payChannelId, final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().openQrCodeBusiness(payChannelId, new OpenBusinessCallBack() {
            @Override
            public void onSuccess() {
                actionCallBack.b();
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * The whole list goes through u.a in one call; the cast picks a(Object), as in
     * getAllPayChannelList.
     */
    public void queryAbnormalTripRecordsList(final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().queryAbnormalTripRecordsList(new QueryAbnormalTripRecordsListCallBack() {
            @Override
            public void onSuccess(ArrayList<RPAbnormalTripRecordResBean> arrayList) {
                actionCallBack.a((Object) u.a(arrayList));
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * pageInfo is passed to the SDK untouched; this method does not read or build it.
     */
    public void queryMatchedRecordsList(
            String pageInfo,
            final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService()
                .queryMatchedRecordsList(pageInfo, new QueryMatchedRecordsListCallBack() {
                    @Override
                    public void onFailure(int failCode,
                                          String failAddition) {
                        actionCallBack.a(String.valueOf(failCode), failAddition);
                    }

                    @Override
                    public void onSuccess(ArrayList<RPGetMatchedRecordResBean> arrayList) {
                        actionCallBack.a((Object) u.a(arrayList));
                    }
                });
    }


    /**
     * Each record is logged field by field before the list is passed back, so large lists produce
     * many log lines.
     */
    public void queryMatchingRecordsList(final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().queryMatchingRecordsList(new QueryMatchingRecordsListCallBack() {
            @Override
            public void onSuccess(ArrayList<RPGetMatchingRecordResBean> arrayList) {
                logRPGetMatchingRecordResBeanList(arrayList);

                actionCallBack.a((Object) u.a(arrayList));
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * isOpen is sent as the text "true" or "false" under "result", inside a Map given to a(Map)
     * instead of going through u.a.
     */
    public void queryQrCodeBusinessStatus(final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().queryQrCodeBusinessStatus(new QueryQrCodeBusinessStatusCallBack() {
            @Override
            public void onSuccess(boolean isOpen) {
                Map<String, String> map = new HashMap<>();
                map.put("result", String.valueOf(isOpen));
                actionCallBack.a(map);
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }


    /**
     * orderId is passed as given; the SDK's detail bean goes through u.a and is delivered with
     * a(Object).
     */
    public void queryTripRecordDetails(String orderId,
                                       final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().queryTripRecordDetails(orderId, new QueryTripRecordDetailsCallBack() {
            @Override
            public void onSuccess(RPTripRecordDetailsResBean rpTripRecordDetailsResBean) {
                actionCallBack.a((Object) u.a(rpTripRecordDetailsResBean));
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * Same flow as queryTripRecordDetails, but keyed by recordId and using the verification detail
     * bean.
     */
    public void queryVerificationTripRecordDetails(String recordId,
                                                   final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().queryVerificationTripRecordDetails(recordId, new QueryVerificationTripRecordDetailsCallBack() {
            @Override
            public void onSuccess(RPVerificationTripRecordDetailsResBean resBean) {
                actionCallBack.a((Object) u.a(resBean));
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * The SDK call has no callback, so b() only means setUserOpenId returned without throwing.
     */
    public void setUserOpenId(String bwtUserId, String openId,
                              final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().setUserOpenId(bwtUserId, openId);
        actionCallBack.b();
    }


    /**
     * The Context is handed to the SDK because signing takes it as an argument; the agreement
     * number is also logged before it is sent.
     */
    public void signPayChannel(Context context, String payChannelId, final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().signPayChannel(context, payChannelId, new SignPayChannelCallBack() {
            @Override
            public void onSuccess(String payChannelAgreementNo) {
                log("signPayChannel: " + payChannelAgreementNo);
                Map<String, String> map = new HashMap<>();
                // The agreement number the SDK reports in onSuccess is sent back under
                // "payChannelId".
                map.put("payChannelId", payChannelAgreementNo);
                actionCallBack.a(map);
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * repayAmount stays a string all the way to the SDK; no parsing or range check happens here.
     */
    public void unionPayCloudQuickPassRepayment(String repayAmount, final com.torderix.yisdk.jsbridge.b.a actionCallBack) {
        RPSDK.getInstance().getService().unionPayCloudQuickPassRepayment(repayAmount, new UnionPayCloudQuickPassRepaymentCallBack() {
            @Override
            public void onSuccess() {
                actionCallBack.b();
            }

            @Override
            public void onFailure(int failCode, String failAddition) {
                actionCallBack.a(String.valueOf(failCode), failAddition);
            }
        });
    }

    /**
     * Only notifies the SDK; there is no callback, so the caller receives no result or error from
     * this method except an exception thrown by the SDK itself.
     */
    public void weChatPaySignSuccess() {
        RPSDK.getInstance().getService().weChatPaySignSuccess();
    }


}
