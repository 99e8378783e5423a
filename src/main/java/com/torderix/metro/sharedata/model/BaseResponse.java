package com.torderix.metro.sharedata.model;

/**
 * Envelope of every server answer: errcode "0" is success, result holds the data.
 */
public class BaseResponse<T> {
    public static final String SUCCESS_CODE = "0";

    private String errcode;
    private String errmsg;
    private T result;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccessfull() {
        return SUCCESS_CODE.equals(errcode);
    }
}
