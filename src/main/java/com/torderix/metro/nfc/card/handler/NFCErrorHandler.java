/*
 * Looks up error code strings in a static map built once from all HUAWEIError constants, and
 * formats a message from the match.
 */
package com.torderix.metro.nfc.card.handler;

import com.torderix.metro.nfc.card.NFCCardConstants;
import com.torderix.metro.nfc.card.entity.HUAWEIError;

import java.util.HashMap;

public class NFCErrorHandler implements ErrorHandler {

    /**
     * The map is sized to the number of constants and shared by all instances. It is only read
     * after the static block fills it.
     */
    private static HashMap<String, HUAWEIError> errorMap = new HashMap<>(HUAWEIError.values().length);

    static {
        for (HUAWEIError huaweiError : HUAWEIError.values()) {
            errorMap.put(huaweiError.getCode(), huaweiError);
        }
    }

    @Override
    public HUAWEIError parseError(String code) {
        // Returns null for an unknown code, and also for null, since no null key is ever stored.
        return errorMap.get(code);
    }

    @Override
    public String generateErrorMessage(String errorCode) {
        HUAWEIError huaweiCode = parseError(errorCode);
        // An unknown code gives an empty string, not null. A known code fills FAIL_MESSAGE_FORMAT
        // with its message first and then its code.
        return huaweiCode == null ? "" : String.format(NFCCardConstants.FAIL_MESSAGE_FORMAT, huaweiCode.getMsg(), huaweiCode.getCode());
    }

}
