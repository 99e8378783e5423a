/*
 * Builds the request headers and bodies for the NFC card endpoints, and returns RxJava Observables
 * from NFCCardService. Each public method puts its arguments into a HashMap under fixed snake_case
 * keys. It passes that map to strMapToJson to get the body, takes headers from getHeaderMap(null),
 * and calls the matching service method from getService. The service is looked up with the static
 * strategyKey on every request method call, so setStrategyKey only affects requests made after it.
 * Each request is subscribed on the RxJava IO scheduler, and most methods also deliver results on
 * the Android main thread.
 */
package com.torderix.metro.nfc.card.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.nfc.card.api.entity.BwtCardInfo;
import com.torderix.metro.nfc.card.api.entity.OpenCardInfo;
import com.torderix.metro.nfc.card.api.entity.PayWaysEntity;
import com.torderix.metro.nfc.card.api.entity.SignatureInfo;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NFCCardApi extends BaseApi {
    private static final String TAG = NFCCardApi.class.getSimpleName();
    //default strategy
    private static String strategyKey = "Gateway";

    /**
     * 修改服务路由策略的key
     */
    public static void setStrategyKey(String key) {
        // Only the key is stored. Observables already returned keep the service they were built
        // with, because the lookup happens when the request method runs.
        strategyKey = key;
    }


    /**
     * Called afresh by every request method, passing the current strategyKey and the interface
     * class to BaseApi.getService.
     */
    private static NFCCardService getService() {
        return getService(strategyKey, NFCCardService.class);
    }


    /**
     * 获取卡信息
     *
     * @param deviceUniqueIdentifier 设备唯一标识
     * @param orderNo                订单号
     */
    public static Observable<BaseResponse<BwtCardInfo>> getCardInfo(String deviceUniqueIdentifier, String orderNo) {
        // A new map is built for each call. The keys below are the field names the server
        // receives, so renaming one changes the request.
        Map<String, String> map = new HashMap<>();
        map.put("device_unique_identifier", deviceUniqueIdentifier);
        map.put("order_no", orderNo);
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        // Nothing is sent until the returned Observable is subscribed. The request then runs on
        // the IO scheduler, and its result is delivered on the Android main thread.
        return getService().getCardInfo(headerMap, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取签名服务
     *
     * @param signMsg 签名对象
     */
    public static Observable<BaseResponse<SignatureInfo>> getSignature(String signMsg) {
        Map<String, String> map = new HashMap<>();
        //TSM 签名
        map.put("sign_type", "1");
        map.put("sign_msg", signMsg);
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        // Unlike the other calls, no observeOn is applied. Subscribers get the result on the
        // thread the request emits on, and must switch threads themselves before touching views.
        return getService().getSignature(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 开卡接口
     *
     * @param terminalUniqueIdentifier TSM 申请的一个终端唯一标识符
     */
    public static Observable<BaseResponse<OpenCardInfo>> openCard(String walletId, String terminalUniqueIdentifier, String packageName, String deviceModel, String deviceUniqueIdentifier) {
        // wallet_type is always sent as "1". The five arguments fill the other keys unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("wallet_id", walletId);
        map.put("terminal_unique_identifier", terminalUniqueIdentifier);
        map.put("package_name", packageName);
        map.put("device_model", deviceModel);
        map.put("device_unique_identifier", deviceUniqueIdentifier);
        //COS wallet
        map.put("wallet_type", "1");
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getService().openCard(headerMap, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同步卡接口
     */
    public static Observable<BaseResponse> syncCardInfo(String orderNo, String operateType, String operateStatus, String cardNo,
                                                        String logicCardNo, String errorCode, String errorMsg) {
        // All seven values are sent as strings. The String constants BwtCardInfo.OPERATE_TYPE_*
        // and OPERATE_STATUS_* fit operateType and operateStatus, for example OPERATE_TYPE_OPEN
        // "2" with OPERATE_STATUS_FAIL "2".
        Map<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("operate_type", operateType);
        map.put("operate_status", operateStatus);
        map.put("card_no", cardNo);
        map.put("logic_card_no", logicCardNo);
        map.put("error_code", errorCode);
        map.put("error_message", errorMsg);
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getService().syncCardInfo(headerMap, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除卡信息
     */
    public static Observable<BaseResponse> deleteCard(String orderNo) {
        Map<String, String> map = new HashMap<>();
        // service_id is fixed at "01"; only the order number changes per call.
        map.put("service_id", "01");
        map.put("order_no", orderNo);
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getService().deleteCard(headerMap, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取所有支付方式
     */
    public static Observable<BaseResponse<List<PayWaysEntity>>> userPayWays() {
        // The body comes from an empty map, so the request carries no parameters of its own.
        Map<String, String> map = new HashMap<>();
        String body = strMapToJson(map);
        Map<String, String> headerMap = getHeaderMap(null);
        return getService().userPayWays(headerMap, body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
