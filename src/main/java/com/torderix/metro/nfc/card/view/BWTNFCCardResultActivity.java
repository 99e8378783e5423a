/*
 * Failure page for opening or deleting the NFC card, started by BWTNFCCardActivity through the
 * router with a failure code, reason and optional type in the intent. The type chooses open or
 * delete titles. The message comes from NFCErrorHandler for the code, or, when that yields
 * nothing, from a format of the reason and code. Both the back arrow and the return button just go
 * back.
 */
package com.torderix.metro.nfc.card.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.nfc.card.NFCCardConstants;
import com.torderix.metro.nfc.card.handler.ErrorHandler;
import com.torderix.metro.nfc.card.handler.NFCErrorHandler;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.uikit.BwtTopBarView;

public class BWTNFCCardResultActivity extends BaseActivity implements View.OnClickListener {

    private BwtTopBarView mTopView;
    private TextView mTvReasonTitle;
    private TextView mTvReason;
    private TextView mTvReturn;

    private ErrorHandler errorHandler;

    /**
     * These defaults are overwritten in onCreate, where getStringExtra returns null for any
     * missing extra.
     */
    private String failCode = "";
    private String failReason = "";
    /**
     * A missing FAIL_TYPE leaves null here, which the TextUtils.equals check treats as an open
     * failure.
     */
    private String failType = NFCCardConstants.TYPE_OPEN; //openFail 为开通失败 ，deleteFail 删除失败，默认openFail

    @Override
    public int getLayoutId() {
        return R.layout.metro_card_activity_fail_result;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.metro_card_result_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        failCode = getIntent().getStringExtra(NFCCardConstants.FAIL_CODE_KEY);
        failReason = getIntent().getStringExtra(NFCCardConstants.FAIL_REASON_KEY);
        failType = getIntent().getStringExtra(NFCCardConstants.FAIL_TYPE);

        errorHandler = new NFCErrorHandler();

        mTopView = findViewById(R.id.bwt_top_bar);
        mTvReasonTitle = findViewById(R.id.tv_reason_title);
        mTvReason = findViewById(R.id.tv_reason);
        mTvReturn = findViewById(R.id.tv_return);

        // TextUtils.equals accepts null, so only an explicit TYPE_DELETE selects the delete
        // titles.
        if (TextUtils.equals(NFCCardConstants.TYPE_DELETE, failType)) {
            mTopView.setTitle(getString(R.string.metro_card_result_page_delete_title));
            mTvReasonTitle.setText(getString(R.string.metro_card_activity_result_delete_fail));
        } else {
            mTopView.setTitle(getString(R.string.metro_card_result_page_title));
            mTvReasonTitle.setText(getString(R.string.metro_card_activity_result_open_fail));
        }

        mTopView.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                onBackPressed();
            }

            @Override
            public void onClickRight() {

            }
        });

        mTvReturn.setOnClickListener(this);

        // Handler output takes priority. Only an empty or null message falls back to formatting
        // failReason then failCode, in that argument order, into FAIL_MESSAGE_FORMAT.
        String failMessage = errorHandler.generateErrorMessage(failCode);
        if (TextUtils.isEmpty(failMessage)) {
            failMessage = String.format(NFCCardConstants.FAIL_MESSAGE_FORMAT, failReason, failCode);
        }

        mTvReason.setText(failMessage);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_return) {
            // The return button behaves like the top-bar back arrow.
            onBackPressed();
        }
    }
}
