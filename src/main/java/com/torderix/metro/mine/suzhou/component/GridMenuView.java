package com.torderix.metro.mine.suzhou.component;

import android.content.Context;
import android.util.AttributeSet;

import com.torderix.metro.R;

/**
 * The "grid" group of the mine page, its items side by side.
 */
public class GridMenuView extends MenuView {

    public GridMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGroupType("grid");
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.mine_grid_item;
    }
}
