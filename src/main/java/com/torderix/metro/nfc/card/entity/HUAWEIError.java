/*
 * Lists the error codes the wallet service can return for transit-card operations, each with a
 * five-digit code string and a Chinese description. Codes are compared as strings through
 * isEquals. NFCErrorHandler builds its lookup map from these constants, so each code must stay
 * unique, or a later constant would replace an earlier one in that map.
 */
package com.torderix.metro.nfc.card.entity;

import android.text.TextUtils;

public enum  HUAWEIError {
    ERROR_NETWORK_UNAVAILABLE("10002", "网络不可用"),
    ERROR_NFC_UNAVAILABLE("10003", "NFC未开启"),
    ERROR_NEED_LOGIN("10006", "华为钱包未登录华为帐号"),
    ERROR_MODEL_NOT_SUPPORT("10007", "机型不支持（不支持eSE芯片）"),
    ERROR_WALLET_NOT_DEFAULT("10010", "钱包不是默认付款应用"),
    ERROR_WALLET_PROTOCOL_FAIL("10011", "用户没有同意钱包的用户协议"),
    ERROR_REGION_NOT_SUPPORT("10012", "登录的华为账号的服务地区不支持交通卡业务"),
    ERROR_SERVICE_CHANGED("10013", "登录的华为账号的切换了新服务地"),
    ERROR_WALLET_ERROR("10099", "钱包系统内部错误"),
    ERROR_CPLC_FAIL("10101", "查询cplc失败"),
    ERROR_CARD_HAS_OPENED("10406", "目标卡片已存在，不用再开通"),
    ERROR_CARD_HAS_OPENING("10407", "目标卡片已在开通中，不能再开通此卡"),
    ERROR_CARD_HAS_OLD("10408", "目标卡对应的旧卡已在本设备开通，不支持开通目标卡。"),
    ERROR_CARD_OPEN_FAIL("10501", "卡片开通失败"),
    ERROR_CARD_OPENING("10502", "目标卡片已在开通中"),
    ERROR_ORDER_INVALID("10503", "订单号失效"),
    ERROR_RECHARGE_FAIL("10601", "充值失败"),
    ERROR_DELETE_FAIL("10701", "删卡失败"),
    ERROR_ACCOUNT_NOT_MATCH("10702", "当前登录的华为账号不是开卡时的账号，卡片无法访问。"),
    ERROR_NO_PERMISSION("10703", "正在删除非自己开通的卡"),
    ERROR_PERMISSION_APPLY_FAIL("10704", "非自己开通的卡，权限申请失败"),
    ERROR_DELETE_SERVICE_OUT("10705", "删卡服务不可用"),
    ;
    private final String code;
    private final String msg;

    HUAWEIError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isEquals(String code) {
        // TextUtils.equals treats null safely. Every constant has a non-null code, so a null
        // argument never throws and never matches.
        return TextUtils.equals(this.code, code);
    }

    @Override
    public String toString() {
        // The printed label reads HUAWEICode, not the enum's own name.
        return "HUAWEICode{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
