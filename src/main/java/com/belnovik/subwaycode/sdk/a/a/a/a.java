package com.belnovik.subwaycode.sdk.a.a.a;

/**
 * SDK settings given at init: d() the app id, e() the environment.
 */
public class a {
    private static String sAppId = "";
    private static String sEnv = "";

    public static void a(String appId, String env) {
        sAppId = appId;
        sEnv = env;
    }

    public static String d() {
        return sAppId;
    }

    public static String e() {
        return sEnv;
    }
}
