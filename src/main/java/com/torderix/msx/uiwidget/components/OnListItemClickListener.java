package com.torderix.msx.uiwidget.components;

/**
 * Click on the item at a position of a list widget.
 */
public interface OnListItemClickListener {
    void onItemClick(int position);
}
