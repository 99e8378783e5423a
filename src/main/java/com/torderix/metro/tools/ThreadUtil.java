package com.torderix.metro.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work on a cached pool; results posted back to the main thread.
 */
public class ThreadUtil {

    private static final ExecutorService sCachedPool = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnCachedThread(Runnable runnable) {
        sCachedPool.execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
