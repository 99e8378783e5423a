/*
 * Holds one payment method from the list returned by the all-user-payment endpoint. Gson fills the
 * private fields by their @SerializedName keys, which must match the server's names, while the
 * Java names and accessor order can change freely. Text and URLs are kept as Strings, and
 * need_sms, need_app_credit and status are ints, so a missing key reads as 0.
 */
package com.torderix.metro.nfc.card.api.entity;

import com.google.gson.annotations.SerializedName;

public class PayWaysEntity {
    /**
     * bind_type is kept as a String, not a number, so comparisons must use string values.
     */
    @SerializedName("bind_type")
    private String bindType;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("name")
    private String name;
    @SerializedName("bank_logo_url")
    private String bankLogoUrl;
    /**
     * needSms and needAppCredit are ints, and Gson leaves them at 0 when their keys are missing
     * from the JSON.
     */
    @SerializedName("need_sms")
    private int needSms;
    @SerializedName("need_app_credit")
    private int needAppCredit;
    @SerializedName("info")
    private String info;
    @SerializedName("activity_describe")
    private String activityDescribe;
    @SerializedName("activity_logo")
    private String activityLogo;
    /**
     * Declared as String, so Gson expects a JSON string here. A nested object under extras would
     * fail to parse into this field.
     */
    @SerializedName("extras")
    private String extras;
    @SerializedName("bank_short_name")
    private String bankShortName;
    @SerializedName("bank_name")
    private String bankName;
    /**
     * bankCardNo and bankShortCardNo are separate server fields; this class does not derive one
     * from the other.
     */
    @SerializedName("bank_card_no")
    private String bankCardNo;
    @SerializedName("bind_card_id")
    private String bindCardId;
    /**
     * 银行卡类型
     */
    @SerializedName("card_type")
    private String cardType;
    /**
     * 卡状态
     */
    @SerializedName("status")
    private int status;
    @SerializedName("bank_short_card_no")
    private String bankShortCardNo;
    /**
     * logo is distinct from bankLogoUrl and activityLogo, and each is filled only from its own
     * key.
     */
    @SerializedName("logo")
    private String logo;

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public int getNeedSms() {
        return needSms;
    }

    public void setNeedSms(int needSms) {
        this.needSms = needSms;
    }

    public int getNeedAppCredit() {
        return needAppCredit;
    }

    public void setNeedAppCredit(int needAppCredit) {
        this.needAppCredit = needAppCredit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessors are not in field order: getLogo sits among the early getters, while its field is
     * declared last.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getActivityDescribe() {
        return activityDescribe;
    }

    public void setActivityDescribe(String activityDescribe) {
        this.activityDescribe = activityDescribe;
    }

    public String getActivityLogo() {
        return activityLogo;
    }

    public void setActivityLogo(String activityLogo) {
        this.activityLogo = activityLogo;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBindCardId() {
        return bindCardId;
    }

    public void setBindCardId(String bindCardId) {
        this.bindCardId = bindCardId;
    }

    public String getBankShortCardNo() {
        return bankShortCardNo;
    }

    public void setBankShortCardNo(String bankShortCardNo) {
        this.bankShortCardNo = bankShortCardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * status follows the same int rule: a missing status key reads as 0, which cannot be told
     * apart from a 0 the server actually sent.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
