/*
 * Lists the result codes of the card-opening flow, each pairing a six-digit code string with a
 * Chinese message. Codes beginning 100 carry the CHECK_ prefix, codes beginning 200 the EXECUTE_
 * prefix, and 000000 means success. Several messages repeat in both groups, so callers must tell
 * results apart by code, not by message.
 */
package com.torderix.metro.nfc.card.entity;

public enum ErrorCode {
    SUCCESS("000000", "成功"),

    CHECK_SUCCESS("100000", "校验完成，待开通"),
    CHECK_AUTH_ERROR("100001", "用户未实名"),
    CHECK_PAY_WAY_ERROR("100002", "用户未开通支付方式"),
    CHECK_PHONE_MODEL_ERROR("100003", "当前机型不支持"),
    CHECK_PERMISSION_ERROR("100004", "手机状态权限未授权"),
    CHECK_NFC_SERVICE_ERROR("100005", "NFC服务校验失败"),
    CHECK_SERVICE_CARD_STATUS_ERROR("100006", "获取开通状态失败"),
    CHECK_NFC_CARD_INFO_ERROR("100007", "获取交通卡信息失败"),
    CHECK_PRE_ERROR("100008", "预开卡失败"),
    CHECK_OPEN_ERROR("100009", "开卡失败"),
    CHECK_RECHARGE_ERROR("100010", "充值失败"),

    EXECUTE_TORDERIX_OPEN_ERROR("200001", "开通接口报错"),
    EXECUTE_PRE_OPEN_ERROR("200002", "预开卡失败"),
    EXECUTE_OPEN_ERROR("200003", "开卡失败"),
    EXECUTE_RECHARGE_ERROR("200004", "充值失败"),
    EXECUTE_NFC_CARD_INFO_ERROR("200005", "获取交通卡信息失败"),
    EXECUTE_PHONE_MODEL_ERROR("200006", "当前机型不支持"),
    EXECUTE_NFC_SERVICE_ERROR("200007", "NFC服务校验失败"),
    EXECUTE_SERVICE_CARD_STATUS_ERROR("200008", "获取开通状态失败"),
    /**
     * This lone semicolon ends the constant list, so new constants can be added above it without
     * editing another line.
     */
    ;

    private final String code;
    private final String msg;

    ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ErrorCode{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
