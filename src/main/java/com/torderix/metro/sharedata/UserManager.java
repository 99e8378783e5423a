/*
 * Caches the signed-in user in memory and mirrors every change to the bwt_user preferences file as
 * JSON, so the user survives restarts. Other code reads the login state through isLogin, which
 * tests only the token.
 */
package com.torderix.metro.sharedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torderix.metro.sharedata.event.LogoutEvent;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the signed-in user in SharedPreferences. getUserInfo is never null: logged out it is an
 * empty user.
 */
public class UserManager {
    private static final String SP_FILE = "bwt_user";
    private static final String SP_KEY_USER = "user_info";
    private static UserManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    private BwtUserInfo mUserInfo;

    private UserManager(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        // The "{}" default turns a first run into an empty user rather than null.
        mUserInfo = mGson.fromJson(mPreferences.getString(SP_KEY_USER, "{}"), BwtUserInfo.class);
    }

    /**
     * One instance per application.
     */
    public static synchronized UserManager getInstance(Context context) {
        // An application context other than the cached one builds a fresh instance, which reloads
        // the stored user.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mUserInfo.getToken());
    }

    public BwtUserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(BwtUserInfo userInfo) {
        mUserInfo = userInfo == null ? new BwtUserInfo() : userInfo;
        // apply writes in the background, but the in-memory user is already updated for readers in
        // this process.
        mPreferences.edit().putString(SP_KEY_USER, mGson.toJson(mUserInfo)).apply();
    }

    /**
     * Forgets the user and posts LogoutEvent.
     */
    public void logout() {
        // The user is cleared before the event is posted, so listeners already see isLogin as
        // false.
        setUserInfo(null);
        EventBus.getDefault().post(new LogoutEvent());
    }
}
