package com.torderix.metro.bwtadui.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One ad: its image and where a click leads (a URL with "://" or a page name).
 */
public class AdvertInfo {
    @SerializedName("advert_id")
    private String advertId;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("jump_link")
    private String jumpLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpLink() {
        return jumpLink;
    }
}
