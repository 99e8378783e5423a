/*
 * Carries an authorization outcome as three Strings that stay mutable through setters: statusCode,
 * whose success value the class note gives, errorMsg and authCode, each read and written
 * independently.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：云闪付授权结果，statusCode 为空串表示成功
 */
public class RPUnionPayCloudAuthBean implements Serializable {
    private String statusCode;
    private String errorMsg;
    private String authCode;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
