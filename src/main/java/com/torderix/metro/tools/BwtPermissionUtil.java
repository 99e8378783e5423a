/*
 * Pairs each runtime permission request with its callback through a request code kept in a static
 * map. The activity's onRequestPermissionsResult must pass the result here for it to reach the
 * callback. The result is split into granted and denied permissions, and exactly one callback
 * method runs.
 */
package com.torderix.metro.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, request, and the result handed on by BaseActivity.
 */
public class BwtPermissionUtil {

    /**
     * An entry lives from its request until its result arrives.
     */
    private static final SparseArray<IPermissionWithStatusCallback> sCallbacks = new SparseArray<>();

    public interface IPermissionWithStatusCallback {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);

        /**
         * Denied with "don't ask again": only the settings page can grant it now.
         */
        void onAlwaysDenied(List<String> permissions);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request time becomes the request code that ties the result to this callback.
     */
    public static void requestPermission(Activity activity, IPermissionWithStatusCallback callback,
                                         long requestTime, String... permissions) {
        // Only the low 16 bits are kept, because the platform accepts request codes only in that
        // range; for example, time 1000003 gives code 16963.
        int requestCode = (int) (requestTime & 0xFFFF);
        sCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        IPermissionWithStatusCallback callback = sCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removing the entry before dispatch means each callback runs at most once.
        sCallbacks.remove(requestCode);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // After a denial, having no rationale to show means the user chose not to be asked
                // again; one such permission marks the whole result that way.
                alwaysDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        // If everything was granted, onGranted runs; otherwise any "don't ask again" permission
        // wins over a plain denial, and either way the callback gets the full denied list.
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else if (alwaysDenied) {
            callback.onAlwaysDenied(denied);
        } else {
            callback.onDenied(denied);
        }
    }
}
