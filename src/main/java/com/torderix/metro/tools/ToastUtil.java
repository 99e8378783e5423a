/*
 * Shows short toasts from text or from a string resource; the resource overload looks up the text
 * and hands it to the text overload.
 */
package com.torderix.metro.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }
}
