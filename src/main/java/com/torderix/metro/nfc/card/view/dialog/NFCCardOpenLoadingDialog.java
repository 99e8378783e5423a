/*
 * Non-cancellable card-opening progress dialog that shows a sixty-second countdown in whole
 * seconds. The show callback builds and starts a fresh timer each time the dialog appears, and the
 * dismiss callback cancels it, so the timer runs only while the dialog is visible. The countdown
 * only updates the label. Reaching zero neither dismisses the dialog nor reports a timeout, so the
 * owner decides when to close it.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.util.Printer;
import android.widget.TextView;

import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.dialog.BaseDialog;

/**
 * 描述: NFC公交卡开卡进度条dialog
 */
public class NFCCardOpenLoadingDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private static final String TAG = NFCCardOpenLoadingDialog.class.getSimpleName();

    private TextView mTvCount;
    private CountDownTimer countDownTimer;
    private long startTime;

    public NFCCardOpenLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.metro_card_open_loading_dialog_layout);
        mTvCount = findViewById(R.id.tv_count);
        // The dialog registers itself for both callbacks. A caller that replaces either listener
        // would stop the timer from starting or from being cancelled.
        setOnShowListener(this);
        setOnDismissListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A new timer is created on every show, so showing again after a dismiss restarts the
        // count at sixty seconds instead of resuming it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59,400 ms left displays as "59
                // s".
                String msg = String.format("%1$s s", millisUntilFinished / 1000);
                mTvCount.setText(msg);
            }

            @Override
            public void onFinish() {
                // The timer is not guaranteed a final tick at zero, so the label is set explicitly
                // when it finishes.
                mTvCount.setText("0 s");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling stops further ticks from writing to the label after the dialog has closed.
        countDownTimer.cancel();
    }

    private void logHandler() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";
            @Override
            public void println(String x) {
                if (x.startsWith(START)) {
                    startTime = System.currentTimeMillis();
                }
                if (x.startsWith(END)) {
                    long coast = System.currentTimeMillis() - startTime;
                    Log.e(TAG, "handler time coast = " + coast);
                }
            }
        });
    }

    @Override
    protected int getMargin() {
        return -1;
    }

}
