/*
 * Non-cancellable usage guide dialog that closes only through its acknowledge button. It holds no
 * callback, so a caller learns of the close only through a dismiss listener of its own.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 描述: NFC卡使用指引引导
 */
public class NFCCardUseGuideDialog extends BaseDialog implements View.OnClickListener {

    private LottieAnimationView lottieAnimationView;
    private TextView mTvButton;
    public NFCCardUseGuideDialog(Context context) {
        super(context);
        setContentView(R.layout.metro_card_use_guide_dialog_layout);
        mTvButton = findViewById(R.id.tv_i_known);
        mTvButton.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the acknowledge button is wired to this listener, and tapping it simply dismisses
        // the dialog.
        if (id == R.id.tv_i_known) {
            dismiss();
        }
    }

    @Override
    protected int getMargin() {
        return 10;
    }

}
