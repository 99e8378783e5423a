/*
 * Builds one clickable text row for each item of the groups whose type matches mGroupType. Rows
 * are inflated from getItemLayoutId, so GridMenuView and TopView reuse this class with their own
 * group type and layout. A tap records the item's code through Util.addStatistics, then routes
 * with RouterUtil.
 */
package com.torderix.metro.mine.suzhou.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;

import java.util.List;

/**
 * Rows of the "menu" group of the mine page; a click counts and routes by the item.
 */
public class MenuView extends LinearLayout {

    /**
     * Owners and subclasses change this with setGroupType, which must come before setMenuData
     * because only setMenuData rebuilds the rows.
     */
    private String mGroupType = "menu";

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The group type whose items this view shows.
     */
    public void setGroupType(String groupType) {
        mGroupType = groupType;
    }

    protected int getItemLayoutId() {
        return R.layout.mine_menu_item;
    }

    public void setMenuData(List<ModuleGroupV3> moduleGroupList) {
        // Clearing first makes a second call replace the rows instead of adding to them; a null
        // list leaves the view empty.
        removeAllViews();
        if (moduleGroupList == null) {
            return;
        }
        for (ModuleGroupV3 group : moduleGroupList) {
            if (TextUtils.equals(mGroupType, group.getGroupType()) && group.getItemList() != null) {
                for (final ModuleItemV3 item : group.getItemList()) {
                    // The root of the item layout must be a TextView, or this cast fails.
                    TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(getItemLayoutId(), this, false);
                    itemView.setText(item.getItemName());
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.addStatistics(item.getItemCode());
                            RouterUtil.navigateByModuleItemV3(getContext(), item);
                        }
                    });
                    addView(itemView);
                }
            }
        }
    }
}
