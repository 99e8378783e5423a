package com.torderix.metro.nfc.card.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Phone facts for the wallet: EMUI, model, android id.
 */
public class NFCPhoneModelUtil {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * EMUI phones name their version in the system property ro.build.version.emui.
     */
    public static boolean isEMUI() {
        try {
            Object version = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, KEY_EMUI_VERSION);
            return !TextUtils.isEmpty((String) version);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
