package com.torderix.metro.logger;

import android.util.Log;

/**
 * App log with the calling class and method.
 */
public class Logger {

    public static void i(String tag, String cls, String method, String message) {
        Log.i(tag, cls + "." + method + ": " + message);
    }
}
