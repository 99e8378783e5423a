/*
 * Holds constants shared by the NFC card code: the preference file name and key prefix for
 * protocol-agreement status, keys and type values for reporting open and delete failures, a local
 * failure code, and the service action and package used to bind to the wallet service.
 */
package com.torderix.metro.nfc.card;

/**
 * 常量配置类
 */

public class NFCCardConstants {

    /**
     * SP文件名称、key前缀
     */
    public static final String PROTOCOL_STATUS_SP_FILE = "bwt_metro_card";
    public static final String PROTOCOL_STATUS_SP_KEY_PREFIX = "metro_card_agree_";

    public static final String TYPE_OPEN = "openFail";
    public static final String TYPE_DELETE = "deleteFail";
    public static final String FAIL_TYPE = "type";
    public static final String FAIL_CODE_KEY = "code";
    public static final String FAIL_REASON_KEY = "reason";
    /**
     * The first argument is the message and the second is the error code.
     */
    public static final String FAIL_MESSAGE_FORMAT = "%1$s (错误码：%2$s)";

    /** 状态码 **/
    public static final String LOCAL_COMMON_FAIL_CODE = "300000";

    /** 交通卡开卡相关 **/
    public static final int HUAWEI_WALLET_OLD_API_VERSION = 801113000;
    public static final String HUAWEI_WALLET_SERVICE_INTENT_ACTION = "com.huawei.nfc.action.TRANSIT_OPEN_SERVICE";
    public static final String HUAWEI_WALLET_PACKAGE_NAME = "com.huawei.wallet";
    /**
     * 规则协议
     */
    public static final String URL_H5_METRO_CARD_PROTOCOL = "BWTNFCMetroCardProtocol";
}
