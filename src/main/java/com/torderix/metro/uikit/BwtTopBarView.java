/*
 * Inflates bwt_top_bar_view into itself, keeps the title text, and wires the back and right images
 * to one listener set with setOnTopBarListener. The view does no navigation itself; its owner
 * decides what each button does.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.R;

/**
 * Top bar: back button, title and a right button.
 */
public class BwtTopBarView extends LinearLayout {

    private final TextView mTvTitle;
    /**
     * Null until set; taps before then, or after setting null, do nothing.
     */
    private OnTopBarListener mListener;

    public interface OnTopBarListener {
        void onClickBack();

        void onClickRight();
    }

    public BwtTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bwt_top_bar_view, this, true);
        mTvTitle = findViewById(R.id.tv_top_bar_title);
        // Both click handlers read the listener at tap time, so a listener replaced later takes
        // effect without rewiring.
        findViewById(R.id.iv_top_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickBack();
                }
            }
        });
        findViewById(R.id.iv_top_bar_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRight();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnTopBarListener(OnTopBarListener listener) {
        mListener = listener;
    }
}
