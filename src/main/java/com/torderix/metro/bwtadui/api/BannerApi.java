/*
 * Requests the ads of several ad spaces in one POST: the ids join into one comma string in the
 * JSON body, and the answer, a list of AdvertInfoResponse each tagged with its space id, is
 * observed on the main thread.
 */
package com.torderix.metro.bwtadui.api;

import android.text.TextUtils;

import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Ads of ad spaces.
 */
public class BannerApi extends BaseApi {

    interface BannerService {
        @POST("bmp/advert/v1/getAdvertInfo")
        Observable<BaseResponse<List<AdvertInfoResponse>>> getAdvertInfo(@HeaderMap Map<String, String> headers, @Body String params);
    }

    /**
     * The space ids go comma-separated under "ad_space_ids".
     */
    public static Observable<BaseResponse<List<AdvertInfoResponse>>> getAdvertInfo(String[] adSpaceIds) {
        Map<String, String> map = new HashMap<>();
        // Ids {"101","205"} become ad_space_ids "101,205", the same key format CacheHelper uses
        // for saved answers.
        map.put("ad_space_ids", TextUtils.join(",", adSpaceIds));
        // Observing on the main thread lets the result consumer update views directly.
        return getService("Gateway", BannerService.class).getAdvertInfo(getHeaderMap(null), strMapToJson(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
