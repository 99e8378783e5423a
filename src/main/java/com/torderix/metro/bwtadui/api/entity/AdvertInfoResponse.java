/*
 * Pairs an ad space id with its ads; CacheHelper.saveAdToMap files each advertList under
 * adSpaceId, both read from JSON through Gson's SerializedName keys.
 */
package com.torderix.metro.bwtadui.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ads of one ad space.
 */
public class AdvertInfoResponse {
    @SerializedName("ad_space_id")
    private String adSpaceId;
    @SerializedName("advert_list")
    private List<AdvertInfo> advertList;

    public String getAdSpaceId() {
        return adSpaceId;
    }

    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }
}
