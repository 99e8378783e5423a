/*
 * Card rules dialog that gates the confirm action on a per-user protocol agreement. The checkbox
 * state is read from and written back to shared preferences under a key built from the current
 * user's id, so each user's tick survives across dialog instances. The protocol sentence carries a
 * clickable span that routes to an H5 protocol page. Confirm is refused with a toast while the box
 * is unticked. Otherwise, confirm and cancel report BUTTON_CONFIRM or BUTTON_CANCEL to the
 * caller's listener and then close the dialog.
 */
package com.torderix.metro.nfc.card.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.metro.nfc.card.NFCCardConstants;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.metro.tools.ToastUtil;
import com.torderix.metro.uikit.TorderixCheckbox;
import com.torderix.metro.uikit.dialog.BaseDialog;
import com.torderix.router.Router;

/**
 * 描述: NFC公交卡规则dialog
 */
public class NFCCardRuleDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Values passed as the "which" argument to the caller's DialogInterface.OnClickListener.
     */
    public static final int BUTTON_CONFIRM = 0;
    public static final int BUTTON_CANCEL = 1;

    private ImageView mIvGuide;
    private TorderixCheckbox mCbProtocol;
    private TextView mTvProtocol;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * When null or empty, the layout's default confirm label is kept.
     */
    private String mButtonText;

    private DialogInterface.OnClickListener mButtonClickListener;

    public NFCCardRuleDialog(Context context, DialogInterface.OnClickListener buttonClickListener) {
        super(context);
        setContentView(R.layout.metro_card_rule_dialog_layout);
        this.mButtonClickListener = buttonClickListener;
        init();
    }

    private void init() {
        mIvGuide = findViewById(R.id.iv_guide);
        mCbProtocol = findViewById(R.id.cb_protocol);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvConfirm = findViewById(R.id.tv_confirm_button);
        mTvCancel = findViewById(R.id.tv_cancel_button);
        mTvProtocol.setText(getSpannableContent());
        // A transparent highlight hides the press highlight that LinkMovementMethod draws over a
        // tapped span.
        mTvProtocol.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        // Without a movement method, the ClickableSpan would never receive taps.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvConfirm.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // 设置选择框状态
        if (SPUtil.getBoolean(getContext(), NFCCardConstants.PROTOCOL_STATUS_SP_FILE,
                generateKey())) {
            // Only a stored true ticks the box; otherwise the layout's initial state stands.
            mCbProtocol.setChecked(true);
        }
        // The listener is attached after the saved value is restored, so restoring does not write
        // it back. Every later toggle is persisted immediately, even if the user then cancels.
        mCbProtocol.setOnCheckStateChangedListener(new TorderixCheckbox.OnCheckStateChangedListener() {
            @Override
            public void onCheckStateChanged(boolean checked) {
                SPUtil.put(getContext(), NFCCardConstants.PROTOCOL_STATUS_SP_FILE, generateKey(), checked);
            }
        });
        setOnShowListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setButtonText(String text) {
        this.mButtonText = text;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm_button) {
            // Returning before dismiss keeps the dialog open, and the listener is not called until
            // the box is ticked.
            if (!mCbProtocol.isChecked()) {
                ToastUtil.showMessage(getContext(), R.string.metro_card_rule_dialog_protocol_warning);
                return;
            }
            if (mButtonClickListener != null) {
                mButtonClickListener.onClick(this, BUTTON_CONFIRM);
            }
        } else if (id == R.id.tv_cancel_button) {
            if (mButtonClickListener != null) {
                mButtonClickListener.onClick(this, BUTTON_CANCEL);
            }
        }
        // Reached after either button has been handled, so the listener always runs before the
        // dialog closes.
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The text is read on every show, so setButtonText can be called at any time before show.
        if (!TextUtils.isEmpty(mButtonText)) {
            mTvConfirm.setText(mButtonText);
        }
    }
    @Override
    protected int getMargin() {
        return 10;
    }

    /**
     * The key is the constant prefix followed by the user id, so each user has a separate
     * agreement flag. It is recomputed on every read and write, so it follows whichever user is
     * logged in at that moment.
     */
    private String generateKey() {
        String userId = UserManager.getInstance(getContext()).getUserInfo().getUserId();
        return NFCCardConstants.PROTOCOL_STATUS_SP_KEY_PREFIX + userId;
    }

    private SpannableStringBuilder getSpannableContent() {
        // 设置字符串
        String highlightText = getContext().getString(R.string.metro_card_rule_dialog_protocol_text_content);
        String totalText = String.format(getContext().getString(R.string.metro_card_rule_dialog_protocol_text_content_format), highlightText);
        // The format resource must embed the highlight text. Otherwise indexOf returns -1 and
        // setSpan throws on the negative start. When the text is present, the first occurrence is
        // linked.
        int start = totalText.indexOf(highlightText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(totalText);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the protocol page through the router, passing the highlight text as the
                // page title.
                Router.getInstance().buildWithUrl(NFCCardConstants.URL_H5_METRO_CARD_PROTOCOL)
                        .withString("title", getContext().getString(R.string.metro_card_rule_dialog_protocol_text_content))
                        .navigation(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calls super first and then overrides the colour and underline, so the link uses
                // its dedicated colour with no underline.
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.metro_card_rule_dialog_protocol_link_text_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge outside the link.
        spannable.setSpan(span, start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
