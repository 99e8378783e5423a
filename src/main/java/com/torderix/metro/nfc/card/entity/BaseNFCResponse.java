/*
 * Holds a wallet-service result code, message and typed payload; isSuccess compares the code with
 * SUCCESS_CODE.
 */
package com.torderix.metro.nfc.card.entity;

/**
 * Answer of the wallet service: resultCode "0" is success, data holds the result.
 */
public class BaseNFCResponse<T> {
    public static final String SUCCESS_CODE = "0";

    private String resultCode;
    private String resultMsg;
    private T data;

    public boolean isSuccess() {
        // Calling equals on the constant makes a null resultCode read as failure instead of
        // throwing.
        return SUCCESS_CODE.equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString.
        return "BaseNFCResponse{resultCode='" + resultCode + "', resultMsg='" + resultMsg + "', data=" + data + '}';
    }
}
