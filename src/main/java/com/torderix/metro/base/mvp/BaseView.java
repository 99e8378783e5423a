package com.torderix.metro.base.mvp;

/**
 * Marker for the views that presenters drive.
 */
public interface BaseView {
}
