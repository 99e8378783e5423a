package com.torderix.metro.network;

import android.content.Context;

import com.google.gson.Gson;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of the API facades. The base URL of a strategy key is the app config value under that key.
 */
public class BaseApi {

    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();
    private static final Gson sGson = new Gson();

    protected static synchronized <T> T getService(String strategyKey, Class<T> cls) {
        String baseUrl = BwtAutoModuleRegister.getInstance().getConfig().get(strategyKey);
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(cls);
    }

    /**
     * JSON object of the map; null values are left out.
     */
    protected static String strMapToJson(Map<String, String> map) {
        return sGson.toJson(map);
    }

    /**
     * Common headers (content type and the signed-in user's token) plus the given ones.
     */
    protected static Map<String, String> getHeaderMap(Map<String, String> extra) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Context context = BwtAutoModuleRegister.getInstance().getContext();
        if (context != null) {
            String token = UserManager.getInstance(context).getUserInfo().getToken();
            if (token != null) {
                headers.put("token", token);
            }
        }
        if (extra != null) {
            headers.putAll(extra);
        }
        return headers;
    }
}
