/*
 * Declares how an error code string is turned into a HUAWEIError constant and into display text.
 */
package com.torderix.metro.nfc.card.handler;

import com.torderix.metro.nfc.card.entity.HUAWEIError;

public interface ErrorHandler {

    /**
     * 解析code
     */
    HUAWEIError parseError(String code);

    /**
     * 生成错误信息
     */
    String generateErrorMessage(String errorCode);

}
