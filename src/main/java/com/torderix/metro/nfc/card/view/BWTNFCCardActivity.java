/*
 * Screen for opening and deleting the NFC metro card, acting as the passive view of a
 * BWTNFCCardPresenter. Clicks and lifecycle events (onResume, onStop) are forwarded to the
 * presenter, and the presenter calls back into the View methods here to toggle opened and
 * not-opened layouts, show loading, rule, guide and result dialogs, or route to the failure page.
 * Each dialog is created lazily on first use and then reused. onDestroy dismisses any dialog still
 * showing before detaching the presenter. The bottom menu bar is rebuilt from a ModuleGroupV3 each
 * time the presenter refreshes it.
 */
package com.torderix.metro.nfc.card.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieCompositionFactory;
import com.bumptech.glide.Glide;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.nfc.card.BWTNFCCardContract;
import com.torderix.metro.nfc.card.NFCCardConstants;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.nfc.card.presenter.BWTNFCCardPresenter;
import com.torderix.metro.nfc.card.view.dialog.NFCCardDeleteDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardLoadingDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardOpenLoadingDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardResultDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardRuleDialog;
import com.torderix.metro.nfc.card.view.dialog.NFCCardUseGuideDialog;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.router.Router;

import java.util.List;

public class BWTNFCCardActivity extends BaseActivity implements BWTNFCCardContract.View, View.OnClickListener {

    private ImageView mBackButton;
    private ImageView mRightButton;
    /**
     * Only one of mLlNotOpen and mClOpen is visible at a time; hideCardInfo and showCardInfo
     * switch between them.
     */
    private LinearLayout mLlNotOpen; //未开通视图
    private ConstraintLayout mClOpen;
    private LinearLayout mLlBottom; //底部按钮

    private TextView mTvOpenButton;
    private TextView mTvCardNo;
    private TextView mTvOpenTime;

    /**
     * All six dialogs start null and are built on their first show; later calls reuse the same
     * instance.
     */
    private NFCCardDeleteDialog mDeleteDialog; //删除信息提示对话框
    private NFCCardOpenLoadingDialog mOpenLoadingDialog; //开通loading对话框
    private NFCCardLoadingDialog mLoadingDialog; //等待状态dialog
    private NFCCardResultDialog mResultDialog; //结果dialog
    private NFCCardUseGuideDialog mUseGuideDialog; //使用说明dialog
    private NFCCardRuleDialog mRuleDialog; //规则说明

    /**
     * Created in onCreate. It can call back into any View method, so views must exist before it
     * delivers results.
     */
    private BWTNFCCardContract.Presenter mPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.metro_card_activity_nfc_metro_card;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.metro_card_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives the activity both as its constructor argument and through
        // attachView. detachView in onDestroy undoes the attachment.
        mPresenter = new BWTNFCCardPresenter(this);
        mPresenter.attachView(this);

        //预加载动画
        LottieCompositionFactory.fromAsset(this, "nfc_metro_card_use_guide.json");

        // Binds the layout views and click listeners. Until this runs, the view fields are null.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Each showing dialog is dismissed while the activity window still exists. A dialog left
        // showing past destruction would leak its window.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if (mOpenLoadingDialog != null && mOpenLoadingDialog.isShowing()) {
            mOpenLoadingDialog.dismiss();
        }

        if (mUseGuideDialog != null && mUseGuideDialog.isShowing()) {
            mUseGuideDialog.dismiss();
        }

        if (mResultDialog != null && mResultDialog.isShowing()) {
            mResultDialog.dismiss();
        }

        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }

        if (mRuleDialog != null && mRuleDialog.isShowing()) {
            mRuleDialog.dismiss();
        }
        // Detached after the dialogs close and before super.onDestroy, so no later presenter
        // callback reaches a destroyed view.
        mPresenter.detachView();
        super.onDestroy();
    }

    private void initViews() {
        mBackButton = findViewById(R.id.iv_topbar_back);
        mRightButton = findViewById(R.id.iv_topbar_right);
        mLlNotOpen = findViewById(R.id.ll_not_open);
        mClOpen = findViewById(R.id.cl_open);
        mLlBottom = findViewById(R.id.ll_bottom);

        mTvOpenButton = findViewById(R.id.tv_open_button);

        mTvCardNo = findViewById(R.id.tv_card_no);
        mTvOpenTime = findViewById(R.id.tv_open_time);

        mBackButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mTvOpenButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_topbar_back) {
            onBackPressed();
        } else if (id == R.id.iv_topbar_right) {
            // Built once. Its confirm listener only forwards to the presenter, which decides the
            // delete flow.
            if (mDeleteDialog == null) {
                mDeleteDialog = new NFCCardDeleteDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除信息
                        if (mPresenter != null) {
                            mPresenter.onDeleteClick();
                        }
                    }
                });
            }

            // The top-right button toggles the delete dialog instead of stacking repeated shows.
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            } else {
                mDeleteDialog.show();
            }

        } else if (id == R.id.tv_open_button) {
            // The open button and the rule dialog's confirm button both land in onConfirmClick.
            if (mPresenter != null) {
                mPresenter.onConfirmClick();
            }
        }
    }

    @Override
    public void hideCardInfo() {

        // In the not-opened state the delete button is also hidden, so the delete dialog cannot be
        // reached.
        mClOpen.setVisibility(View.GONE);
        mLlNotOpen.setVisibility(View.VISIBLE);
        mRightButton.setVisibility(View.GONE);
    }

    @Override
    public void showCardInfo(String cardNo, String openTime) {

        mClOpen.setVisibility(View.VISIBLE);
        mLlNotOpen.setVisibility(View.GONE);

        //只有在开通的情况下，才会显示删除按钮
        mRightButton.setVisibility(View.VISIBLE);

        // Both strings are shown as given; any formatting, such as NFCCardUtil.formatTime, happens
        // before this call.
        mTvCardNo.setText(cardNo);
        mTvOpenTime.setText(openTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Lets the presenter reload card state each time the page returns to the foreground,
            // e.g. after coming back from the failure page.
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            // Forwarded before super.onStop so the presenter can react while the activity is still
            // in its stopping callback.
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void showOpenLoadingAnimator() {
        // Separate from mLoadingDialog: this one is for opening, the other for general waits, and
        // each has its own hide method.
        if (mOpenLoadingDialog == null) {
            mOpenLoadingDialog = new NFCCardOpenLoadingDialog(this);
        }

        mOpenLoadingDialog.show();
    }

    @Override
    public void hideOpenLoadingAnimator() {
        if (mOpenLoadingDialog != null) {
            mOpenLoadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingAnimator() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new NFCCardLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingAnimator() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showRuleDialog(String buttonStr) {
        // The click listener is captured only at creation; later calls reuse it and change only
        // the button text.
        if (mRuleDialog == null) {
            mRuleDialog = new NFCCardRuleDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // BUTTON_CONFIRM acts like the open button; any other value closes the
                    // page.
                    if (which == NFCCardRuleDialog.BUTTON_CONFIRM) {
                        if (mPresenter != null) {
                            mPresenter.onConfirmClick();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }

        // Set on every call because the reused dialog may have shown a different label last time.
        mRuleDialog.setButtonText(buttonStr);
        mRuleDialog.show();
    }

    @Override
    public void showUseGuide() {
        if (mUseGuideDialog == null) {
            mUseGuideDialog = new NFCCardUseGuideDialog(this);
        }

        mUseGuideDialog.show();
    }

    @Override
    public void showOpenFail(String errorCode, String errorMessage) {
        // Opens the failure page by router URL, passing only code and reason. With no FAIL_TYPE
        // extra the result page reads null and falls to its open-failure branch.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/nfccard/result")
                .withString(NFCCardConstants.FAIL_CODE_KEY, errorCode)
                .withString(NFCCardConstants.FAIL_REASON_KEY, errorMessage)
                .navigation(this);
    }

    @Override
    public void showDeleteFail(String errorCode, String errorMessage) {
        // Same route as an open failure, plus FAIL_TYPE set to TYPE_DELETE so the result page
        // shows delete-failure titles.
        Router.getInstance().buildWithUrl("msx://m.torderix.com/nfccard/result")
                .withString(NFCCardConstants.FAIL_CODE_KEY, errorCode)
                .withString(NFCCardConstants.FAIL_REASON_KEY, errorMessage)
                .withString(NFCCardConstants.FAIL_TYPE, NFCCardConstants.TYPE_DELETE)
                .navigation(this);
    }

    @Override
    public void showOpenSuccessDialog() {
        // One NFCCardResultDialog serves both outcomes; setState before show picks open-success or
        // delete-success content.
        if (mResultDialog == null) {
            mResultDialog = new NFCCardResultDialog(this);
        }

        mResultDialog.setState(NFCCardResultDialog.RESULT_OPEN_SUCCESS);
        mResultDialog.show();
    }

    @Override
    public void showDeleteSuccessDialog() {
        // Shares mResultDialog with showOpenSuccessDialog, so the state must be reset on every
        // show.
        if (mResultDialog == null) {
            mResultDialog = new NFCCardResultDialog(this);
        }

        mResultDialog.setState(NFCCardResultDialog.RESULT_DELETE_SUCCESS);
        mResultDialog.show();
    }

    @Override
    public void refreshBottomMenus(ModuleGroupV3 group) {
        // A null group becomes a null list, which hides the bar.
        createBottomMenus(group != null ? group.getItemList() : null);
    }

    //生成底部按钮
    private void createBottomMenus(List<ModuleItemV3> list) {
        // Old menu views are cleared first, so repeated refreshes replace the bar instead of
        // appending to it.
        mLlBottom.removeAllViews();

        if (list == null || list.isEmpty()) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout when there are no
            // items.
            mLlBottom.setVisibility(View.INVISIBLE);
            return;
        }

        mLlBottom.setVisibility(View.VISIBLE);

        // One listener serves every menu. The item index is stored as a view tag, so the presenter
        // receives the position within the list passed here.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    // The tag was stored as an autoboxed int, so this cast and unboxing get back
                    // the same index.
                    mPresenter.onBottomMenusClick((Integer) v.getTag(R.id.metro_card_menu_position));
                }
            }
        };

        for (int i = 0; i < list.size(); i++) {
            ModuleItemV3 item = list.get(i);

            // Inflated with a null parent, so the layout root's own params are dropped and
            // replaced just below.
            View menuView = LayoutInflater.from(this).inflate(R.layout.metro_card_bottom_menu_layout, null, false);

            // Width 0 with weight 1 gives each menu an equal share; for example, three items each
            // take a third of the width left after the dividers.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            menuView.setLayoutParams(param);

            menuView.setTag(R.id.metro_card_menu_position, i);

            TextView tvTitle = menuView.findViewById(R.id.tv_menu_name);
            ImageView img = menuView.findViewById(R.id.iv_menu_icon);

            tvTitle.setText(item.getItemName());

            Glide.with(this).load(item.getItemIcon())
                    .placeholder(R.drawable.metro_card_default_placeholder).into(img);

            menuView.setOnClickListener(listener);

            mLlBottom.addView(menuView);
            // Dividers go only between items: three menus get two 1dp by 24dp dividers, and a
            // single menu gets none.
            if (i != list.size() - 1) {
                //添加分割线
                View vDiviver = new View(this);
                vDiviver.setBackgroundResource(R.color.metro_card_common_line_color);
                LinearLayout.LayoutParams paramDiviver = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 1), DensityUtil.dp2px(this, 24));
                vDiviver.setLayoutParams(paramDiviver);

                mLlBottom.addView(vDiviver);
            }
        }
    }
}
