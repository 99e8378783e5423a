/*
 * Stand-in for the UnionPay auth SDK: it starts the UnionPay app for a result (auth, then
 * non-secret signing) and reads the app's answer. The UnionPay app itself is outside this
 * project; runs and tests deliver its answers as activity results.
 */
package com.out;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class UPAuthStart {
    public static final String ACTION_AUTH = "com.unionpay.action.AUTH";
    public static final String ACTION_SIGN = "com.unionpay.action.NON_SECRET_SIGNING";
    public static final String UNION_PAY_PACKAGE = "com.unionpay";
    public static final int REQUEST_CODE = 0x5550;

    public static void LaunchUPActivity(Activity activity, String appId, String authType) {
        Intent intent = new Intent(ACTION_AUTH).setPackage(UNION_PAY_PACKAGE)
                .putExtra("appId", appId).putExtra("authType", authType);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void nonSecertSigning(Activity activity, String appId, String signingParam, String env) {
        Intent intent = new Intent(ACTION_SIGN).setPackage(UNION_PAY_PACKAGE)
                .putExtra("appId", appId).putExtra("signingParam", signingParam).putExtra("env", env);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The app's answer: statusCode is its errorCode, empty when it succeeded; errorMsg; authCode.
     * Null when there is no answer.
     */
    public static HashMap<String, String> UPAuthActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        HashMap<String, String> result = new HashMap<>();
        String errorCode = data.getStringExtra("errorCode");
        result.put("statusCode", errorCode == null ? "" : errorCode);
        result.put("errorMsg", data.getStringExtra("errorMsg"));
        result.put("authCode", data.getStringExtra("authCode"));
        return result;
    }
}
