/*
 * Result dialog that confirms either a successful card opening or a successful deletion. The
 * caller picks the outcome with setState before showing. Text and icon are applied in the show
 * callback, so a state set while the dialog is visible takes effect only on the next show.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 描述: NFC公交卡结果dialog
 */
public class NFCCardResultDialog extends BaseDialog implements DialogInterface.OnShowListener {

    public static final int RESULT_OPEN_SUCCESS = 0;
    public static final int RESULT_DELETE_SUCCESS = 1;

    /**
     * Defaults to the open-success case.
     */
    private int state = RESULT_OPEN_SUCCESS;

    private TextView mTvContent;
    private ImageView mIvIcon;

    public NFCCardResultDialog(Context context) {
        super(context);
        setContentView(R.layout.metro_card_result_dialog_layout);
        mTvContent = findViewById(R.id.tv_result_content);
        mIvIcon = findViewById(R.id.iv_result_icon);
        setOnShowListener(this);
        // Only outside taps are blocked; the back press can still close this dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Any value other than RESULT_DELETE_SUCCESS, including unknown ones, renders as open success.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (state == RESULT_DELETE_SUCCESS) {
            mTvContent.setText(R.string.metro_card_dialog_result_delete_success);
            mIvIcon.setImageResource(R.mipmap.metro_card_delete_success_icon);
        } else {
            mTvContent.setText(R.string.metro_card_dialog_result_open_success);
            mIvIcon.setImageResource(R.mipmap.metro_card_open_success_icon);
        }
    }

    @Override
    protected int getMargin() {
        return -1;
    }

}
