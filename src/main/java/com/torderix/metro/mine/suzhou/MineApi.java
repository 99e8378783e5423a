/*
 * Wraps the two signed-in user calls of the gateway service: each posts an empty parameter map
 * with the default header map, subscribes on the IO scheduler and delivers on the main thread.
 */
package com.torderix.metro.mine.suzhou;

import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * User info and account of the signed-in user (known by the token header).
 */
public class MineApi extends BaseApi {

    interface MineService {
        @POST("bmp/user/v1/getUserInfo")
        Observable<BaseResponse<BwtUserInfo>> getUserInfo(@HeaderMap Map<String, String> headers, @Body String params);

        @POST("bmp/user/v1/getAccount")
        Observable<BaseResponse<AccountResponse>> getAccount(@HeaderMap Map<String, String> headers, @Body String params);
    }

    /**
     * Looked up through BaseApi on every call rather than held in a field.
     */
    private static MineService getService() {
        return getService("Gateway", MineService.class);
    }

    /**
     * The request carries no parameters, so the user is chosen by whatever getHeaderMap puts in
     * the headers.
     */
    public static Observable<BaseResponse<BwtUserInfo>> getUserInfo() {
        return getService().getUserInfo(getHeaderMap(null), strMapToJson(new HashMap<String, String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern as getUserInfo; an unsuccessful BaseResponse still arrives as a normal item
     * unless a BaseApiResultConsumer turns it into ApiException.
     */
    public static Observable<BaseResponse<AccountResponse>> getAccount() {
        return getService().getAccount(getHeaderMap(null), strMapToJson(new HashMap<String, String>()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
