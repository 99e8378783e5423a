/*
 * Keeps the NFC card state in static fields that the whole module shares, and NFCCardManager
 * writes cplc and seid here. clearUserData resets the order, the card number, the open time and
 * both card info objects, but keeps cplc, seid and androidId.
 */
package com.torderix.metro.nfc.card;

import com.torderix.metro.nfc.card.api.entity.BwtCardInfo;
import com.torderix.metro.nfc.card.entity.CardInfoResult;

public class NFCCardDataHelper {

    public static String cplc = "";
    public static String seid = "";
    public static String orderNo = "";
    public static String cardNo = "";
    public static String openTime = "";

    public static String androidId = "";

    public static CardInfoResult nfcCardInfo = null;
    public static BwtCardInfo bwtCardInfo = null;


    public static void clearUserData() {
        orderNo = "";
        cardNo = "";
        openTime = "";
        bwtCardInfo = null;
        nfcCardInfo = null;
    }
}
