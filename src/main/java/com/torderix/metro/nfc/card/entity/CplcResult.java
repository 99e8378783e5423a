/*
 * Carries the CPLC string and SEID of the card's secure element together with an integer wallet
 * version code, in a mutable holder with a getter and setter for each.
 */
package com.torderix.metro.nfc.card.entity;

public class CplcResult {
    private String cplc;    //卡片 CPLC
    private String seid;    //卡片seid
    /**
     * Stays 0 if it is never set.
     */
    private int walletVersionCode; //钱包版本号

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public int getWalletVersionCode() {
        return walletVersionCode;
    }

    public void setWalletVersionCode(int walletVersionCode) {
        this.walletVersionCode = walletVersionCode;
    }

    @Override
    public String toString() {
        // The int version code is printed inside quotes, the same way as the two string fields.
        return "CplcResult{" +
                "cplc='" + cplc + '\'' +
                ", seid='" + seid + '\'' +
                ", walletVersionCode='" + walletVersionCode + '\'' +
                '}';
    }
}
