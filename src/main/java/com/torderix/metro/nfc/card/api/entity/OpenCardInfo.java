package com.torderix.metro.nfc.card.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of openCard: the order the card is opened under.
 */
public class OpenCardInfo {
    @SerializedName("order_no")
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
