package com.torderix.metro.network.exception;

/**
 * A request the server answered with an error code.
 */
public class ApiException extends Exception {
    private final String code;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
