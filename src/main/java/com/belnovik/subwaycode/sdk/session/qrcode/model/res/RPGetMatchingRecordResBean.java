/*
 * A serializable holder for one trip record returned by the service. It pairs an entry side and an
 * exit side: station, hash value, additional hash value, device location and time. Ticket, product
 * and travel status are kept for the trip as a whole. Every field is a String, including the two
 * times, so callers must parse any numbers themselves. Setters store whatever they are given, null
 * included, and nothing checks that the entry and exit values agree.
 */
package com.belnovik.subwaycode.sdk.session.qrcode.model.res;

import java.io.Serializable;

/**
 * Function ：拿乘中行程响应参数
 */

public class RPGetMatchingRecordResBean implements Serializable {
    private String startStation;
    private String endStation;
    private String travelStatus;
    private String ticketType;
    private String productType;
    /**
     * Entry-side hash; the fields down to exitAdditionHashValue pair up by entry and exit, so a
     * change to one side usually needs its counterpart.
     */
    private String entryHashValue;
    private String exitHashValue;
    private String entryAccDeviceLocation;
    private String exitAccDeviceLocation;
    private String entryAdditionHashValue;
    private String exitAdditionHashValue;
    /**
     * Entry time kept as text rather than a long; a blank or non-numeric value fails only when a
     * caller parses it.
     */
    private String entryMillis;
    /**
     * Exit time, also text; it may stay null while the trip is still open, since no setter call is
     * required.
     */
    private String exitMillis;

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getTravelStatus() {
        return travelStatus;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getProductType() {
        return productType;
    }

    public String getEntryHashValue() {
        return entryHashValue;
    }

    public String getExitHashValue() {
        return exitHashValue;
    }

    public String getEntryAccDeviceLocation() {
        return entryAccDeviceLocation;
    }

    public String getExitAccDeviceLocation() {
        return exitAccDeviceLocation;
    }

    public String getEntryAdditionHashValue() {
        return entryAdditionHashValue;
    }

    public String getExitAdditionHashValue() {
        return exitAdditionHashValue;
    }

    public String getEntryMillis() {
        return entryMillis;
    }

    public String getExitMillis() {
        return exitMillis;
    }

    /**
     * Each setter overwrites the field with no checks, so an empty string and null stay distinct
     * values for callers to handle.
     */
    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setTravelStatus(String travelStatus) {
        this.travelStatus = travelStatus;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setEntryHashValue(String entryHashValue) {
        this.entryHashValue = entryHashValue;
    }

    public void setExitHashValue(String exitHashValue) {
        this.exitHashValue = exitHashValue;
    }

    public void setEntryAccDeviceLocation(String entryAccDeviceLocation) {
        this.entryAccDeviceLocation = entryAccDeviceLocation;
    }

    public void setExitAccDeviceLocation(String exitAccDeviceLocation) {
        this.exitAccDeviceLocation = exitAccDeviceLocation;
    }

    public void setEntryAdditionHashValue(String entryAdditionHashValue) {
        this.entryAdditionHashValue = entryAdditionHashValue;
    }

    public void setExitAdditionHashValue(String exitAdditionHashValue) {
        this.exitAdditionHashValue = exitAdditionHashValue;
    }

    public void setEntryMillis(String entryMillis) {
        this.entryMillis = entryMillis;
    }

    public void setExitMillis(String exitMillis) {
        this.exitMillis = exitMillis;
    }
}
