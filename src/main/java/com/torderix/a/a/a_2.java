package com.torderix.a.a;

import com.torderix.modulemanager.BwtAutoModuleRegister;

/**
 * Hybrid SDK settings; b() is the client-channel-id flag of the app config
 * ("withClientChannelId").
 */
public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 a() {
        return sInstance;
    }

    public boolean b() {
        return Boolean.parseBoolean(BwtAutoModuleRegister.getInstance().getConfig().get("withClientChannelId"));
    }
}
