/*
 * Logs an info message through Logger with a class and method name. When the stack trace has more
 * than five frames, both names come from the frame at index 4; otherwise the passed class and an
 * empty method are used.
 */
package com.torderix.metro.nfc.card.utils;

import com.torderix.metro.logger.Logger;

/**
 * 打印日志工具类
 *
 */
public class NFCCardLogUtil {

    private static final String TAG = NFCCardLogUtil.class.getSimpleName();

    public static void log(String cls, String message){
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        String method = "";
        if (traceElements != null && traceElements.length > 5){
            cls = traceElements[4].getClassName();
            method = traceElements[4].getMethodName();
        }

        Logger.i(TAG, cls, method, message);
    }
}
