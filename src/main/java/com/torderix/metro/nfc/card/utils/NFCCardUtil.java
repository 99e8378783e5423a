/*
 * Turns an epoch-millisecond timestamp, given as a number or a numeric string, into a yyyy年MM月dd日
 * date in the default time zone. A string that fails to parse, null included, yields an empty
 * string.
 */
package com.torderix.metro.nfc.card.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NFCCardUtil {

    public static String formatTime(String time) {
        String format = "";
        try {
            long timeLong = Long.parseLong(time);
            format = formatTime(timeLong);
        } catch (NumberFormatException e) {
        }

        return format;
    }

    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(time));
    }
}
