package com.belnovik.subwaycode.sdk.a.a.d;

/**
 * Holds the callback of the signing in progress, answered when the signing pages finish.
 */
public class k {

    public static a a;

    public interface a {
        void onSuccess(String result);

        void onFailure(int errCode, String errMsg);
    }
}
