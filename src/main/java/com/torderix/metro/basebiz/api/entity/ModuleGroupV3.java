package com.torderix.metro.basebiz.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of menu items of a page; its type tells where the page shows it.
 */
public class ModuleGroupV3 {
    @SerializedName("group_type")
    private String groupType;
    @SerializedName("item_list")
    private List<ModuleItemV3> itemList;

    public String getGroupType() {
        return groupType;
    }

    public List<ModuleItemV3> getItemList() {
        return itemList;
    }
}
