/*
 * Serializes any object to JSON through one shared Gson instance.
 */
package com.torderix.a.a.o;

import com.google.gson.Gson;

/**
 * JSON helpers.
 */
public class u {
    private static final Gson sGson = new Gson();

    public static String a(Object object) {
        return sGson.toJson(object);
    }
}
