/*
 * Gson fills the field from the JSON key signature; it stays null when the key is absent.
 */
package com.torderix.metro.nfc.card.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * TSM signature of a message.
 */
public class SignatureInfo {
    @SerializedName("signature")
    private String signature;

    public String getSignature() {
        return signature;
    }
}
