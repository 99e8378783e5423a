/*
 * Gson maps the server's snake_case keys onto these fields; UserManager counts a non-empty token
 * as logged in.
 */
package com.torderix.metro.sharedata.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user.
 */
public class BwtUserInfo {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("token")
    private String token;
    /**
     * Stays false when the key is absent, because Gson leaves a missing primitive at its default.
     */
    @SerializedName("real_name_auth")
    private boolean realNameAuth;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public boolean isRealNameAuth() {
        return realNameAuth;
    }
}
