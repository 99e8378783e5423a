/*
 * Declares the Retrofit POST endpoints that NFCCardApi calls. Each takes a header map and a String
 * body, and returns an Observable of BaseResponse, typed with a card, signature, open-card or
 * payment-way payload where one is parsed. The paths are relative, so they resolve against the
 * base URL of the Retrofit instance that creates the service.
 */
package com.torderix.metro.nfc.card.api;

import com.torderix.metro.nfc.card.api.entity.BwtCardInfo;
import com.torderix.metro.nfc.card.api.entity.OpenCardInfo;
import com.torderix.metro.nfc.card.api.entity.PayWaysEntity;
import com.torderix.metro.nfc.card.api.entity.SignatureInfo;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The body is a String built by the caller. The field names that are sent live in NFCCardApi, not
 * in this interface.
 */
public interface NFCCardService {

    /**
     * 根据订单号获取卡信息
     */
    @POST("bas/trip/v1/nfc/getCardInfo")
    Observable<BaseResponse<BwtCardInfo>> getCardInfo(@HeaderMap Map<String, String> headers, @Body String params);


    /**
     * 银联非接圈存签名接口
     */
    @POST("bas/trip/v1/getSignature")
    Observable<BaseResponse<SignatureInfo>> getSignature(@HeaderMap Map<String, String> headers, @Body String params);

    /**
     * 开卡
     */
    @POST("bas/trip/v1/nfc/openCard")
    Observable<BaseResponse<OpenCardInfo>> openCard(@HeaderMap Map<String, String> headers, @Body String params);


    /**
     * 同步卡使用状态
     */
    @POST("bas/trip/v1/nfc/syncCardInfo")
    Observable<BaseResponse> syncCardInfo(@HeaderMap Map<String, String> headers, @Body String params);


    /**
     * 删卡通知
     */
    @POST("bas/trip/v1/nfc/deleteCard")
    Observable<BaseResponse> deleteCard(@HeaderMap Map<String, String> headers, @Body String params);

    /**
     * 获取所有支付方式
     */
    @POST("bmp/user-payment/v1/payment/all-user-payment")
    Observable<BaseResponse<List<PayWaysEntity>>> userPayWays(@HeaderMap Map<String, String> headers, @Body String params);
}
