/*
 * onPageStart stores the elapsed-realtime clock under the page name; onPageEnd removes it and logs
 * the stay in ms, unaffected by wall-clock changes.
 */
package com.torderix.metro.base.trace;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Page trace: the time a page stays visible, logged at its end.
 */
public class TraceManager {
    private static final String TAG = TraceManager.class.getSimpleName();
    private static final TraceManager sInstance = new TraceManager();

    private final Map<String, Long> mStartTimes = new HashMap<>();

    public static TraceManager getInstance() {
        return sInstance;
    }

    public void onPageStart(String page) {
        // A repeated start for the same page overwrites the earlier time.
        mStartTimes.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start " + page);
    }

    public void onPageEnd(String page) {
        Long start = mStartTimes.remove(page);
        // No matching start, or an end already logged, gives null and logs nothing.
        if (start != null) {
            Log.i(TAG, "page end " + page + ", stay " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
