/*
 * Bottom-anchored confirmation dialog for deleting an NFC card. The caller's listener runs only
 * when the delete button is tapped, and the dialog dismisses itself after either button is tapped.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 描述: 确认删除NFC卡dialog
 */
public class NFCCardDeleteDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTvDelete;
    private TextView mTvCancel;
    private View.OnClickListener clickListener;

    public NFCCardDeleteDialog(Context context, View.OnClickListener clickListener) {
        super(context);
        setContentView(R.layout.metro_card_delete_dialog_layout);
        this.clickListener = clickListener;
        // Passes bottom gravity and the bottom-menu animation style to the base dialog's window
        // setup.
        configWindowAttr(Gravity.BOTTOM, R.style.BwtBottomMenuAnimation, 0);
        mTvDelete = findViewById(R.id.tv_delete_button);
        mTvCancel = findViewById(R.id.tv_cancel_button);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button skips straight to dismiss without notifying the caller. The delete
        // click forwards the tapped view itself, so the listener can check its id.
        if (id == R.id.tv_delete_button) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
        // Runs after the listener returns, so the dialog is still showing while the listener
        // executes.
        dismiss();
    }

    @Override
    protected int getMargin() {
        return -1;
    }

}
