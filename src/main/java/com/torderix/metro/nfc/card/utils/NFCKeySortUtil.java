/*
 * Builds the string to be signed from request parameters by joining them as key=value pairs with &
 * in ascending key order.
 */
package com.torderix.metro.nfc.card.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NFCKeySortUtil {

    /**
     * 获取参加签名的数据的字符串，格式：key=value&key2=value2...
     *
     * @return
     */
    public static String getDataRankStrForSign(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        List<String> keys = new ArrayList<String>(map.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);

        String key = null;
        String val = null;

        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            //所有有值的参数，除了sign外，均参与签名
            if(!"sign".equals(key)){
                val = map.get(key);
                if (val != null) {
                    // Example: {b=2, sign=x, a=1, c=null} gives a=1&b=2. Values are appended
                    // unencoded, and an empty map gives an empty string.
                    sb.append((sb.length() == 0) ? "" : "&").append(key).append("=").append(val);
                }
            }
        }

        return sb.toString();
    }
}
