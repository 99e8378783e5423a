/*
 * Reads and writes booleans in a named private preferences file. A missing key reads as false, and
 * put saves through apply, which writes to disk in the background.
 */
package com.torderix.metro.tools;

import android.content.Context;

/**
 * SharedPreferences by file name and key.
 */
public class SPUtil {

    public static boolean getBoolean(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void put(Context context, String file, String key, boolean value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
