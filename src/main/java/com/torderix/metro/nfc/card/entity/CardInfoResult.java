/*
 * Holds the details read for one transit card as plain mutable fields, filled through setters and
 * read back through getters with no checks or conversion. Every value except the default flag is
 * kept as a String, so amounts and dates keep whatever text form the caller stored. Fields that
 * were never set stay null, and toString shows them as the text null.
 */
package com.torderix.metro.nfc.card.entity;

public class CardInfoResult {
    private String cardNo;      //卡号
    private String logicCardNo; //逻辑卡号
    /**
     * The balance is text, not a number, so callers must parse it themselves and handle null or
     * non-numeric values.
     */
    private String balance;     //余额
    private String validateDate; //有效期
    private String cardType;    //卡类型
    private String cardClassType;   //卡种大类
    private String concessionType;  //优惠类型
    private String cardStatus;      //卡状态
    private String purseStatus;     //电子钱包状态
    private String autoReloadStatus;       //圈存状态
    /**
     * Like the balance, the reload amount is stored as text and is never parsed here.
     */
    private String autoReloadAmount;       //圈存金额
    private String autoReloadEndDate;       //圈存结束日期
    /**
     * Starts as false until setDefault is called. The getter is named isDefault and the setter
     * setDefault, so bean-style tools see the property as default rather than isDefault.
     */
    private boolean isDefault;      //默认的交通卡

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLogicCardNo() {
        return logicCardNo;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getValidateDate() {
        return validateDate;
    }

    public void setValidateDate(String validateDate) {
        this.validateDate = validateDate;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardClassType() {
        return cardClassType;
    }

    public void setCardClassType(String cardClassType) {
        this.cardClassType = cardClassType;
    }

    public String getConcessionType() {
        return concessionType;
    }

    public void setConcessionType(String concessionType) {
        this.concessionType = concessionType;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getPurseStatus() {
        return purseStatus;
    }

    public void setPurseStatus(String purseStatus) {
        this.purseStatus = purseStatus;
    }

    public String getAutoReloadStatus() {
        return autoReloadStatus;
    }

    public void setAutoReloadStatus(String autoReloadStatus) {
        this.autoReloadStatus = autoReloadStatus;
    }

    public String getAutoReloadAmount() {
        return autoReloadAmount;
    }

    public void setAutoReloadAmount(String autoReloadAmount) {
        this.autoReloadAmount = autoReloadAmount;
    }

    public String getAutoReloadEndDate() {
        return autoReloadEndDate;
    }

    public void setAutoReloadEndDate(String autoReloadEndDate) {
        this.autoReloadEndDate = autoReloadEndDate;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The assignment needs no this. because the parameter name differs from the field. If the
     * parameter were renamed to isDefault, this line would assign the parameter to itself and the
     * field would stay unchanged.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with string values in single quotes and the
        // boolean flag unquoted. The card numbers and balance appear exactly as stored.
        return "CardInfoResult{" +
                "cardNo='" + cardNo + '\'' +
                ", logicCardNo='" + logicCardNo + '\'' +
                ", balance='" + balance + '\'' +
                ", validateDate='" + validateDate + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardClassType='" + cardClassType + '\'' +
                ", concessionType='" + concessionType + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", purseStatus='" + purseStatus + '\'' +
                ", autoReloadStatus='" + autoReloadStatus + '\'' +
                ", autoReloadAmount='" + autoReloadAmount + '\'' +
                ", autoReloadEndDate='" + autoReloadEndDate + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
