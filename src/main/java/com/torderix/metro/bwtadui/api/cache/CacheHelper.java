/*
 * Keeps ads at two levels: the whole answer is saved as JSON in a private SharedPreferences file
 * keyed by the comma-joined space ids, and saveAdToMap spreads an answer into a static map from
 * one space id to its ads. The file survives restarts; the map does not and stays empty until
 * saveAdToMap runs.
 */
package com.torderix.metro.bwtadui.api.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ad cache: the last answer per space ids in SharedPreferences, and the ads per space in memory
 * for the views.
 */
public class CacheHelper {
    private static final String SP_FILE = "bwt_ad_cache";
    private static final Gson sGson = new Gson();
    private static final Map<String, List<AdvertInfo>> sAdMap = new HashMap<>();

    public static void saveAdCacheBySpaceId(Context context, String[] adSpaceIds, List<AdvertInfoResponse> responses) {
        // apply() writes to disk asynchronously; the same ids in another order form a different
        // key.
        context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit()
                .putString(TextUtils.join(",", adSpaceIds), sGson.toJson(responses)).apply();
    }

    /**
     * Null when nothing was saved for these ids.
     */
    public static List<AdvertInfoResponse> getAdCacheBySpaceId(Context context, String[] adSpaceIds) {
        String json = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE)
                .getString(TextUtils.join(",", adSpaceIds), null);
        // Gson needs the TypeToken to rebuild elements as AdvertInfoResponse rather than generic
        // maps.
        return json == null ? null : sGson.<List<AdvertInfoResponse>>fromJson(json,
                new TypeToken<List<AdvertInfoResponse>>() {
                }.getType());
    }

    public static void saveAdToMap(List<AdvertInfoResponse> responses) {
        if (responses == null) {
            return;
        }
        for (AdvertInfoResponse response : responses) {
            // A later answer with the same space id replaces the earlier list.
            sAdMap.put(response.getAdSpaceId(), response.getAdvertList());
        }
    }

    public static List<AdvertInfo> getAdListFromMap(String adSpaceId) {
        return sAdMap.get(adSpaceId);
    }
}
