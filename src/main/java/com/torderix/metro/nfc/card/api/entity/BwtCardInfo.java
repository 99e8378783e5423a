/*
 * Holds one NFC card record as Gson parses it from the getCardInfo response, together with the
 * status and operation codes that go with it. The CARD_STATUS_* codes are ints from 0 to 10. The
 * operate type and status codes are Strings, matching the String parameters of
 * NFCCardApi.syncCardInfo. Fields are filled by their @SerializedName keys, so the JSON spelling
 * must stay as written, including creat_time. getUpdateTimeStr is the only accessor that
 * transforms a value.
 */
package com.torderix.metro.nfc.card.api.entity;

import com.torderix.metro.nfc.card.utils.NFCCardUtil;
import com.google.gson.annotations.SerializedName;

/**
 * 卡信息
 */
public class BwtCardInfo {
    /**
     * Eleven int codes, 0 through 10 with no gaps. They are plain constants rather than an enum,
     * so any int from the server is accepted, and an unknown value simply matches none of them.
     */
    public final static int CARD_STATUS_INITIAL = 0;//初始化状态
    public final static int CARD_STATUS_OPENING = 1;//预开卡
    public final static int CARD_STATUS_BWT_OPEN_FAIL = 2;//预开卡失败
    public final static int CARD_STATUS_OPEN_EXCEPTION = 3;//开卡异常
    public final static int CARD_STATUS_PRE_FAIL = 4;//预开卡成功调用TSM失败
    public final static int CARD_STATUS_OPEN_SUCCESS = 5;//开卡成功
    public final static int CARD_STATUS_OPEN_FAIL = 6;//开卡失败
    public final static int CARD_STATUS_DELETE = 7;//删卡
    public final static int CARD_STATUS_TSM_SIGN_FAIL = 8;//TSM签名失败
    public final static int CARD_STATUS_RECHARGE_FAIL = 9;//充值失败
    public final static int CARD_STATUS_RECHARGE_SUCCESS = 10;//充值成功
    //1-预开卡; 2-开卡; 3-删卡; 6-充值
    public final static String OPERATE_TYPE_PRE = "1";
    /**
     * Operate types are strings with gaps: 1, 2, 3 and 6. Code that loops over them or
     * range-checks them must not assume consecutive values.
     */
    public final static String OPERATE_TYPE_OPEN = "2";
    public final static String OPERATE_TYPE_DELETE = "3";
    public final static String OPERATE_TYPE_RECHARGE = "6";
    // 1-成功2:-失败3-异常
    public final static String OPERATE_STATUS_SUCCESS = "1";
    /**
     * Operate status codes are also strings, 1 to 3, and fit the operateStatus parameter of
     * NFCCardApi.syncCardInfo.
     */
    public final static String OPERATE_STATUS_FAIL = "2";
    public final static String OPERATE_STATUS_EXCEPTION = "3";
    /**
     * 钱包id
     */
    @SerializedName(value = "wallet_id")
    private String walletId;
    /**
     * 钱包类型
     */
    @SerializedName(value = "wallet_type")
    private int walletType;

    // TSM配置的app终端唯一标识符
    @SerializedName(value = "terminal_unique_identifier")
    private String terminalUniqueIdentifier;
    /**
     * 银联分配的包名
     */
    @SerializedName(value = "package_name")
    private String packageName;
    /**
     * 银联卡状态
     */
    @SerializedName(value = "card_status")
    private int cardStatus;
    /**
     * 银联分配给用户NFC方式的银联卡号
     */
    @SerializedName(value = "card_no")
    private String cardNo;
    /**
     * 白牌设备型号
     */
    @SerializedName(value = "device_model")
    private String deviceModel;
    /**
     * 创建时间
     */
    @SerializedName(value = "creat_time")
    private String creatTime;
    /**
     * 更新时间
     */
    @SerializedName(value = "update_time")
    private String updateTime;
    /**
     * 订单号
     */
    @SerializedName(value = "order_no")
    private String orderNo;
    /**
     * 开卡状态
     */
    @SerializedName(value = "open_status")
    private int openStatus;

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    /**
     * walletType is an int here, while NFCCardApi.openCard sends wallet_type as the string "1".
     */
    public int getWalletType() {
        return walletType;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public String getTerminalUniqueIdentifier() {
        return terminalUniqueIdentifier;
    }

    public void setTerminalUniqueIdentifier(String terminalUniqueIdentifier) {
        this.terminalUniqueIdentifier = terminalUniqueIdentifier;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * When card_status is absent from the JSON, Gson leaves this at 0, which reads the same as
     * CARD_STATUS_INITIAL.
     */
    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * Passes the raw update_time through NFCCardUtil.formatTime for display; getUpdateTime below
     * returns the unformatted value.
     */
    public String getUpdateTimeStr() {
        return NFCCardUtil.formatTime(updateTime);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * openStatus is an int separate from cardStatus, and this class defines no constants for it.
     */
    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    @Override
    public String toString() {
        // Prints every serialized field in declaration order. A new field has to be added here by
        // hand to appear in the output.
        return "BwtCardInfo{" +
                "walletId='" + walletId + '\'' +
                ", walletType=" + walletType +
                ", terminalUniqueIdentifier='" + terminalUniqueIdentifier + '\'' +
                ", packageName='" + packageName + '\'' +
                ", cardStatus=" + cardStatus +
                ", cardNo='" + cardNo + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", openStatus=" + openStatus +
                '}';
    }
}
