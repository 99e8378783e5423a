package com.torderix.yisdk.jsbridge.b;

/**
 * Answer of a bridge call to the page.
 */
public interface a {

    /**
     * Failure with its code and text.
     */
    void a(String code, String msg);

    /**
     * Failure with one text.
     */
    void a(String msg);

    /**
     * Success with data.
     */
    void a(Object data);

    /**
     * Success without data.
     */
    void b();
}
