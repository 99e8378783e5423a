/*
 * Counts clicks per item code in a static map and logs the running total on each click.
 */
package com.torderix.metro.basebiz.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Click statistics: counts per item code.
 */
public class Util {
    private static final String TAG = "Statistics";
    private static final Map<String, Integer> sClicks = new HashMap<>();

    /**
     * Synchronized guards the shared HashMap; a first click stores 1, each later one adds 1.
     */
    public static synchronized void addStatistics(String itemCode) {
        Integer count = sClicks.get(itemCode);
        sClicks.put(itemCode, count == null ? 1 : count + 1);
        Log.i(TAG, "click " + itemCode + " x" + sClicks.get(itemCode));
    }
}
