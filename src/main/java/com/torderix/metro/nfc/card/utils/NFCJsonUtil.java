/*
 * Deserializes JSON responses into BaseNFCResponse through one shared Gson instance, either as the
 * raw type or with its type parameter bound to a given class.
 */
package com.torderix.metro.nfc.card.utils;

import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.google.gson.Gson;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;

public class NFCJsonUtil {

    private static Gson sGson = new Gson();

    public static BaseNFCResponse parseResponseWithoutData(String jsonStr){
        return sGson.fromJson(jsonStr, BaseNFCResponse.class);
    }

    /**
     * 解析返回包含结果的Json
     *
     * @param jsonStr
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> BaseNFCResponse<T> parseResponse(String jsonStr, Class<T> cls){
        // Building the parameterized type BaseNFCResponse<cls> at runtime tells Gson the type
        // argument, which a plain Class token loses to erasure.
        Type clsJsonType = TypeBuilder.newInstance(BaseNFCResponse.class)
                .addTypeParam(cls).build();

        return sGson.fromJson(jsonStr, clsJsonType);
    }
}
