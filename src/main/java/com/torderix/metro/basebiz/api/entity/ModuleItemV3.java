package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One menu item of a module group.
 */
public class ModuleItemV3 {
    @SerializedName("item_code")
    private String itemCode;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("item_icon")
    private String itemIcon;
    /**
     * A URL with "://" or a page name.
     */
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
