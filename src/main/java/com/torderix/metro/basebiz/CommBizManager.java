/*
 * Hands out a page's module groups only through a ModuleGroupUpdateEvent on the default EventBus,
 * never as a return value: a cached page is posted at once, otherwise ModuleApi is asked and the
 * answer is cached then posted. A failed request only logs, so subscribers get no event.
 */
package com.torderix.metro.basebiz;

import android.content.Context;
import android.util.Log;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.api.ModuleApi;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the module groups of a page and posts them as ModuleGroupUpdateEvent; a page loaded
 * before is answered from memory unless the caller forces a reload.
 */
public class CommBizManager {
    private static final String TAG = CommBizManager.class.getSimpleName();
    private static final CommBizManager sInstance = new CommBizManager();

    /**
     * Keyed by page URL; entries are never removed, only overwritten by forced reloads, and they
     * are written on the main thread where ModuleApi delivers.
     */
    private final Map<String, List<ModuleGroupV3>> mCache = new HashMap<>();

    public static CommBizManager getInstance() {
        return sInstance;
    }

    public void getModuleInfoByPageIdV3(Context context, final String pageUrl, boolean isForceRefresh) {
        // A cached null result still counts as present, so it is posted as is.
        if (!isForceRefresh && mCache.containsKey(pageUrl)) {
            EventBus.getDefault().post(new ModuleGroupUpdateEvent(pageUrl, mCache.get(pageUrl)));
            return;
        }
        ModuleApi.getModuleInfo(pageUrl).subscribe(new BaseApiResultConsumer<BaseResponse<List<ModuleGroupV3>>>() {
            @Override
            protected void handleResult(BaseResponse<List<ModuleGroupV3>> response) throws Exception {
                // The super call throws ApiException for an unsuccessful response, so cache and
                // event are skipped and the error consumer below logs it.
                super.handleResult(response);
                mCache.put(pageUrl, response.getResult());
                EventBus.getDefault().post(new ModuleGroupUpdateEvent(pageUrl, response.getResult()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.w(TAG, "module info of " + pageUrl + " failed", throwable);
            }
        });
    }
}
