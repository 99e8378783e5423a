/*
 * Keeps the checked state in a field and mirrors it to the view's selected state, so
 * bwt_checkbox_selector draws the matching image.
 */
package com.torderix.metro.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torderix.metro.R;

/**
 * Check box drawn as an image; a tap toggles it and tells the listener.
 */
public class TorderixCheckbox extends ImageView {

    private boolean mChecked;
    private OnCheckStateChangedListener mListener;

    public interface OnCheckStateChangedListener {
        void onCheckStateChanged(boolean checked);
    }

    public TorderixCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.bwt_checkbox_selector);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener is told, so the listener receives the new
                // value.
                setChecked(!mChecked);
                if (mListener != null) {
                    mListener.onCheckStateChanged(mChecked);
                }
            }
        });
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Setting the state from code does not call the listener; only a tap does.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        mListener = listener;
    }
}
