/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.torderix.a.a.o;

import android.util.Log;

/**
 * Hybrid SDK log.
 */
public class w {
    private static final String TAG = "yisdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
