/*
 * Implements the QR code service by handing each call to a static overload on class a, chosen at
 * compile time by the argument types. Most overloads take a string and a callback, so the callback
 * type alone selects the operation. The class keeps no fields of its own. Its one piece of state
 * is the static k.a listener set in signPayChannel. The sign-up activity started there reads that
 * listener later to report its result, so the signing outcome does not come back through a direct
 * call.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnovik.subwaycode.sdk.a.a.c.a;
import com.belnovik.subwaycode.sdk.a.a.d.k;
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
import com.belnovik.subwaycode.sdk.session.qrcode.view.RPSDKSignUnionPayCloudResultActivity;

public class RPQrCodeServiceImpl implements RPQrCodeService {
    /**
     * 初始化，用于SDK与开发者自己的应用进行关联列表绑定解绑等操作
     *
     * @param appId     小微商户应用id
     * @param appSecret 小微商户密钥
     * @param envI      环境 预发，生产
     */
    @Override
    public void initWithAppId(String appId, String appSecret, String userId
            , String envI, boolean withClientChannelId) {
        // All five init arguments are passed through unchanged in the same order.
        a.a(appId, appSecret, userId, envI, withClientChannelId);
    }

    /**
     * 设置用户openId，在用户在线支付方式时需要使用的支付方式开通之前必需要调用
     *
     * @param openId     openId
     * @param securityKey 加密key
     */
    @Override
    public void setUserOpenId(String openId, String securityKey) {
        // The open id and its key are forwarded together; the interface requires this before a
        // payment method is opened.
        a.a(openId, securityKey);
    }

    /**
     * 获取所有支付通道列表
     */
    @Override
    public void getAllPayChannelList(GetAllPayChannelListCallBack callBack) {
        a.a(callBack);
    }

    /**
     * 开通支付通道业务
     *
     * @param payChannel 选择支付方式
     */
    @Override
    public void openQrCodeBusiness(String payChannel, OpenBusinessCallBack callBack) {
        a.a(payChannel, callBack);
    }

    /**
     * 用户签约支付渠道
     *
     * @param payChannel 支付方式
     */
    @Override
    public void signPayChannel(Context context, String payChannel, SignPayChannelCallBack callBack) {
        // The wrapper goes into a static field rather than being passed along, because the
        // activity started below can only reach the caller through it. Each call replaces the
        // previous wrapper, so only the most recent caller is notified.
        k.a = new k.a() {
            @Override
            public void onSuccess(String result) {
                // Returning early lets callers pass a null callback and still complete the flow
                // without an exception.
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callBack == null) {
                    return;
                }
                callBack.onFailure(errCode, errMsg);
            }
        };
        // 61：银联云闪付，进入授权签约页面
        if (TextUtils.equals("61", payChannel)) {
            // Context must be non-null here, and starting the activity from a non-activity context
            // follows the usual Android rules for new tasks.
            context.startActivity(new Intent(context, RPSDKSignUnionPayCloudResultActivity.class));
        } else {
            // The third argument is empty on this path; the UnionPay activity calls the same
            // overload with an empty channel and its auth code in that slot.
            a.a(context, payChannel, "", callBack);
        }
    }


    /**
     * 取消签约支付渠道
     */
    @Override
    public void cancelPayChannelAgreement(String paymentAgreementNO, CancelPayChannelAgreementCallBack callBack) {
        a.a(paymentAgreementNO, callBack);
    }

    /**
     * 切换支付通道
     *
     * @param payChannel 支付方式
     */
    @Override
    public void changePayChannel(String payChannel, ChangePayChannelCallBack callBack) {
        a.a(payChannel, callBack);
    }

    /**
     * 乘车码服务查询
     */
    @Override
    public void queryQrCodeBusinessStatus(QueryQrCodeBusinessStatusCallBack callBack) {
        a.a(callBack);
    }

    /**
     * 乘车码生成二维码
     */
    @Override
    public void generateTransportCodeImage(GenerateTransportCodeImageCallBack callBack) {
        a.a(callBack);
    }

    /**
     * 查询拿乘中行程记录
     */
    @Override
    public void queryMatchingRecordsList(QueryMatchingRecordsListCallBack callBack) {
        a.a(callBack);
    }

    /**
     * 查询成功匹配行程记录列表
     */
    @Override
    public void queryMatchedRecordsList(String pageInfo, QueryMatchedRecordsListCallBack callBack) {
        a.a(pageInfo, callBack);
    }


    /**
     * 查询异常行程记录列表
     */
    @Override
    public void queryAbnormalTripRecordsList(QueryAbnormalTripRecordsListCallBack callBack) {
        a.a(callBack);
    }

    /**
     * 查看成功行程记录详情
     */
    @Override
    public void queryTripRecordDetails(String uuid, QueryTripRecordDetailsCallBack callBack) {
        // The trip key is named uuid here while the interface calls it tradeNo; it is forwarded as
        // given.
        a.a(uuid, callBack);
    }

    @Override
    public void queryVerificationTripRecordDetails(String tradeNo,
                                                   QueryVerificationTripRecordDetailsCallBack callBack) {
        // The trade number is forwarded with the verification-details callback, which selects the
        // overload.
        a.a(tradeNo, callBack);
    }

    /**
     * 获取SDK当前版本号
     */
    @Override
    public String currentVersion() {
        // The version is a literal, so it changes only when this line is edited.
        return "1.0.4.1";
    }


    @Override
    public void weChatPaySignSuccess() {
        // A no-argument notification, forwarded with nothing added.
        a.o();
    }

    @Override
    public void cleanUserInfo() {
        // Forwarded with no arguments; nothing in this class is reset, since it holds no fields.
        a.c();
    }

    @Override
    public void unionPayCloudQuickPassRepayment(String repayAmount,
                                                UnionPayCloudQuickPassRepaymentCallBack callBack) {
        // The amount stays a String; any parsing or range check belongs to the callee.
        a.a(repayAmount, callBack);
    }

    @Override
    public void getInvoiceURL(String orderId, GetInvoiceURLCallBack callBack) {
        // The order id and callback are forwarded unchanged.
        a.a(orderId, callBack);
    }
}
