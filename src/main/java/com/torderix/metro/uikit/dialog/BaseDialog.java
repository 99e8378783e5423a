package com.torderix.metro.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torderix.metro.R;
import com.torderix.metro.tools.DensityUtil;

/**
 * Dialog without title whose width follows getMargin: -1 fills the screen, otherwise the margin
 * in dp is kept on both sides.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.BwtDialog);
    }

    protected abstract int getMargin();

    /**
     * Window gravity, enter/exit animation style and vertical offset in dp.
     */
    protected void configWindowAttr(int gravity, int animStyle, int offsetY) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
        window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = DensityUtil.dp2px(getContext(), offsetY);
        window.setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int margin = getMargin();
        int width = margin < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : getContext().getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil.dp2px(getContext(), margin);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
