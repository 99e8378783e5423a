package com.belnovik.subwaycode.sdk.session.qrcode.service;

import android.content.Context;

import com.belnovik.subwaycode.sdk.common.b.a;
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

/**
 * Function ：乘车码服务接口类
 */

public interface RPQrCodeService extends a {
    /**
     * 初始化，用于SDK与开发者自己的应用进行关联列表绑定解绑等操作
     *
     * @param appId     小微商户应用id
     * @param appSecret 小微商户密钥
     * @param envI      环境 预发，生产
     */
    void initWithAppId(String appId, String appSecret, String userId, String envI,
                       boolean withClientChannelId);

    /**
     * 设置用户openId，在用户在线支付方式时需要使用的支付方式开通之前必需要调用
     */
    void setUserOpenId(String openId, String securityKey);

    /**
     * 获取所有支付通道列表
     */
    void getAllPayChannelList(GetAllPayChannelListCallBack callBack);

    /**
     * 开通支付通道业务
     * 在拥有支付通道功能之前必需要调用成功才可以进行
     *
     * @param payChannel 选择支付方式
     */
    void openQrCodeBusiness(String payChannel, OpenBusinessCallBack callBack);

    /**
     * 用户签约支付渠道
     *
     * @param payChannel 支付方式
     * @param context    上下文
     */
    void signPayChannel(Context context, String payChannel, SignPayChannelCallBack callBack);

    /**
     * 取消签约支付渠道
     *
     * @param paymentAgreementNO 付协议编号
     */
    void cancelPayChannelAgreement(String paymentAgreementNO, CancelPayChannelAgreementCallBack callBack);

    /**
     * 切换支付通道
     *
     * @param payChannel 支付方式
     */
    void changePayChannel(String payChannel, ChangePayChannelCallBack callBack);

    /**
     * 乘车码服务查询
     */
    void queryQrCodeBusinessStatus(QueryQrCodeBusinessStatusCallBack callBack);

    /**
     * 乘车码生成二维码
     */
    void generateTransportCodeImage(GenerateTransportCodeImageCallBack callBack);

    /**
     * 查询拿乘中行程记录
     */
    void queryMatchingRecordsList(QueryMatchingRecordsListCallBack callBack);

    /**
     * 查询成功匹配行程记录列表
     */
    void queryMatchedRecordsList(String pageInfo, QueryMatchedRecordsListCallBack callBack);


    /**
     * 查询异常行程记录列表
     */
    void queryAbnormalTripRecordsList(QueryAbnormalTripRecordsListCallBack callBack);

    /**
     * 查看成功行程记录详情
     */
    void queryTripRecordDetails(String tradeNo, QueryTripRecordDetailsCallBack callBack);


    /**
     * 查询异常行程记录详情
     */
    void queryVerificationTripRecordDetails(String tradeNo, QueryVerificationTripRecordDetailsCallBack callBack);

    /**
     * 读取微信签约页面是否返回的成功
     */
    void weChatPaySignSuccess();

    /**
     * 清空用户信息
     */
    void cleanUserInfo();


    /**
     * 云闪付线上还款
     *
     * @param repayAmount 还款金额
     */
    void unionPayCloudQuickPassRepayment(String repayAmount, UnionPayCloudQuickPassRepaymentCallBack callBack);


    /**
     * 获取电子发票URL
     */
    void getInvoiceURL(String orderId, GetInvoiceURLCallBack callBack);

    /**
     * 获取当前SDK版本号
     */
    String currentVersion();
}
