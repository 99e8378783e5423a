/*
 * Builds the module-info request: the page URL goes into the JSON body under page_url, the POST
 * runs on the IO scheduler and the result arrives on the main thread.
 */
package com.torderix.metro.basebiz.api;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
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
 * Module info of a page.
 */
public class ModuleApi extends BaseApi {

    /**
     * Retrofit interface; the relative path is resolved against the base URL of the service
     * BaseApi returns.
     */
    interface ModuleService {
        @POST("bmp/module/v3/getModuleInfo")
        Observable<BaseResponse<List<ModuleGroupV3>>> getModuleInfo(@HeaderMap Map<String, String> headers, @Body String params);
    }

    /**
     * Cold observable: nothing is sent until a caller subscribes, as CommBizManager does.
     */
    public static Observable<BaseResponse<List<ModuleGroupV3>>> getModuleInfo(String pageUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("page_url", pageUrl);
        return getService("Gateway", ModuleService.class).getModuleInfo(getHeaderMap(null), strMapToJson(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
