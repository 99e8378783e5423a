package com.torderix.metro.basebiz.event;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;

import java.util.List;

/**
 * The module groups of a page, loaded or taken from the cache.
 */
public class ModuleGroupUpdateEvent {
    public final String pageUrl;
    public final List<ModuleGroupV3> moduleGroups;

    public ModuleGroupUpdateEvent(String pageUrl, List<ModuleGroupV3> moduleGroups) {
        this.pageUrl = pageUrl;
        this.moduleGroups = moduleGroups;
    }
}
