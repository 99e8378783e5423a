/*
 * Drives an NFC transit-card page as a presenter whose current step is held in one NFCCardState
 * field. Check states run on their own when the page resumes, and execute states run when the user
 * confirms; each state reports back through onCheckResponse or onExecuteResponse. When a step ends
 * in a FinalState, its error code decides which animators to hide, whether to sync with the
 * server, which dialog or card info to show, and which state the next resume or confirm starts
 * from. Wallet-service binding and EventBus registration start in attachView and end in
 * detachView, so those two calls must stay paired.
 */
package com.torderix.metro.nfc.card.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.nfc.card.BWTNFCCardContract;
import com.torderix.metro.nfc.card.NFCCardConstants;
import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.api.entity.BwtCardInfo;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.CardInfoResult;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.library.R;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.state.check.AuthCheckState;
import com.torderix.metro.nfc.card.state.check.BaseCheckState;
import com.torderix.metro.nfc.card.state.check.LocalServiceCheckState;
import com.torderix.metro.nfc.card.state.check.OpenStatusCheckState;
import com.torderix.metro.nfc.card.state.check.PayWaysCheckState;
import com.torderix.metro.nfc.card.state.check.PermissionCheckState;
import com.torderix.metro.nfc.card.state.check.PhoneModelCheckState;
import com.torderix.metro.nfc.card.state.execute.BaseExecuteState;
import com.torderix.metro.nfc.card.state.execute.BwtOpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.NFCCardInfoExecuteState;
import com.torderix.metro.nfc.card.state.execute.OpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.PreOpenExecuteState;
import com.torderix.metro.nfc.card.state.execute.RechargeExecuteState;
import com.torderix.metro.nfc.card.utils.NFCCardLogUtil;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as the NFCCardStateOwner to every state it builds, so states switch steps through
 * changeState and report back through the response callbacks.
 */
public class BWTNFCCardPresenter extends BWTNFCCardContract.Presenter implements NFCCardStateOwner {
    private static final String TAG = BWTNFCCardPresenter.class.getSimpleName();
    private static final String PAGE_URL = "BWTNFCCardPage";
    /**
     * Used for string resources, wallet-service binding and as the argument to every state's check
     * and execute call.
     */
    private Context mContext;
    /**
     * Null until the first onResume. After that it is replaced by changeState, by
     * exchangeFinalState and by a successful delete, and it is never set back to null.
     */
    private NFCCardState mState;
    /**
     * Non-null while a sync request is in flight. syncCardInfo uses it as a busy flag, and both
     * sync callbacks clear it.
     */
    private Disposable mSyncDisposable;
    /**
     * Busy flag for deleteCard in the same way. Both delete callbacks clear it.
     */
    private Disposable mDeleteDisposable;
    /**
     * First module group from the last ModuleGroupUpdateEvent for this page, or null when that
     * event had none.
     */
    private ModuleGroupV3 mBottomMenus;

    public BWTNFCCardPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(BWTNFCCardContract.View view) {
        super.attachView(view);
        // Paired with the unbind in detachView, so the service stays bound for exactly as long as
        // a view is attached.
        NFCCardManager.getInstance().bindWalletService(mContext);
        // Registration must come before getBottomMenus, because the menus arrive as an EventBus
        // event and not as a return value.
        EventBus.getDefault().register(this);
        getBottomMenus();
    }

    @Override
    public void detachView() {
        // Undoes attachView in reverse order before the base class detaches the view.
        EventBus.getDefault().unregister(this);
        NFCCardManager.getInstance().unbindWalletService(mContext);
        super.detachView();
    }

    @Override
    public void onResume() {
        // The first resume starts the chain at the authorization check.
        if (mState == null) {
            mState = new AuthCheckState(this);
        } else if (mState instanceof FinalState) {
            ErrorCode errorCode = ((FinalState) mState).getErrorCode();
            // After a successful open nothing runs again, and the card info already shown stays on
            // screen.
            if (errorCode == ErrorCode.SUCCESS) {
                return;
            }
            // Turns a failed final state into the step to retry. For example, CHECK_PAY_WAY_ERROR
            // becomes PayWaysCheckState and is re-checked below, while CHECK_OPEN_ERROR becomes
            // OpenExecuteState and falls to the else branch, which waits for confirm.
            exchangeFinalState((FinalState) mState);
        }
        // Only check states run without user input. An execute state shows the rule dialog and
        // waits for onConfirmClick.
        if (mState instanceof BaseCheckState) {
            getView().showLoadingAnimator();
            mState.check(mContext);
        } else {
            getView().hideCardInfo();
            getView().showRuleDialog(mContext.getString(R.string.metro_card_rule_dialog_button_experience));
        }
    }

    @Override
    public void onStop() {

    }

    private void getBottomMenus() {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, true);
    }

    @Override
    public void changeState(NFCCardState state) {
        mState = state;
    }

    @Override
    public void onCheckResponse() {
        // Moves the check chain forward. A non-final state set by the last check is checked at
        // once, so the checks run back to back until one yields a FinalState.
        if (mState instanceof FinalState) {
            handleResponse((FinalState) mState);
        } else {
            mState.check(mContext);
        }
    }

    @Override
    public void onExecuteResponse() {
        if (mState instanceof FinalState) {
            handleResponse((FinalState) mState);
        } else if (mState instanceof BaseExecuteState) {
            mState.execute(mContext);
        }
    }

    @Override
    public void addNetDisposable(Disposable disposable) {
        // Ties the states' network subscriptions to this presenter's disposables.
        addDisposable(disposable);
    }

    @Override
    public void onConfirmClick() {
        // The opening and recharging execute states get the open-specific animator. Any other
        // state, such as NFCCardInfoExecuteState, gets the generic loading animator.
        if (mState instanceof BwtOpenExecuteState
                || mState instanceof PreOpenExecuteState
                || mState instanceof OpenExecuteState
                || mState instanceof RechargeExecuteState) {
            getView().showOpenLoadingAnimator();
        } else {
            getView().showLoadingAnimator();
        }
        // mState is non-null here only if onResume has already run, since the constructor leaves
        // it null.
        mState.execute(mContext);
    }

    private void handleResponse(FinalState state) {
        // Both animators are hidden because either one may be showing, depending on which path
        // reached this point.
        getView().hideOpenLoadingAnimator();
        getView().hideLoadingAnimator();
        ErrorCode errorCode = state.getErrorCode();
        Log.e(TAG, String.format("handleResponse errorCode=%1$s", errorCode));
        // Sync and refreshUI read the state that just finished. exchangeFinalState runs last
        // because it replaces mState with the next step.
        checkNeedSync(state);
        refreshUI(state);
        exchangeFinalState(state);
    }

    private void checkNeedSync(FinalState state) {
        ErrorCode errorCode = state.getErrorCode();
        // Runs only when the final state asks for a sync. The switch maps the error code to an
        // operation type and status; for example, SUCCESS is reported as a successful recharge.
        if (state.isNeedSync()) {
            String operateType = "";
            String operateStatus = "";
            switch (errorCode) {
                case EXECUTE_PRE_OPEN_ERROR:
                    operateType = BwtCardInfo.OPERATE_TYPE_PRE;
                    operateStatus = BwtCardInfo.OPERATE_STATUS_FAIL;
                    break;
                case EXECUTE_RECHARGE_ERROR:
                    operateType = BwtCardInfo.OPERATE_TYPE_RECHARGE;
                    operateStatus = BwtCardInfo.OPERATE_STATUS_FAIL;
                    break;
                case SUCCESS:
                    operateType = BwtCardInfo.OPERATE_TYPE_RECHARGE;
                    operateStatus = BwtCardInfo.OPERATE_STATUS_SUCCESS;
                    break;
                case EXECUTE_OPEN_ERROR:
                    operateType = BwtCardInfo.OPERATE_TYPE_OPEN;
                    operateStatus = BwtCardInfo.OPERATE_STATUS_FAIL;
                    break;
                default:
                    // Any other code, such as EXECUTE_TORDERIX_OPEN_ERROR, is reported as an open
                    // exception.
                    operateType = BwtCardInfo.OPERATE_TYPE_OPEN;
                    operateStatus = BwtCardInfo.OPERATE_STATUS_EXCEPTION;
            }
            // The sync is dropped without notice if an earlier sync is still in flight.
            syncCardInfo(operateType, operateStatus, state.getRealCode(), state.getRealMessage());
        }
    }

    private void refreshUI(FinalState state) {
        ErrorCode errorCode = state.getErrorCode();
        switch (errorCode) {
            // Any check failure hides the card info and shows the rule dialog. Its button text
            // depends on which check failed.
            case CHECK_AUTH_ERROR:
            case CHECK_PERMISSION_ERROR:
            case CHECK_NFC_SERVICE_ERROR:
            case CHECK_PAY_WAY_ERROR:
            case CHECK_PHONE_MODEL_ERROR:
            case CHECK_SERVICE_CARD_STATUS_ERROR:
                getView().hideCardInfo();
                String confirmBtn = "";
            switch (errorCode) {
                case CHECK_AUTH_ERROR:
                    confirmBtn = mContext.getString(R.string.metro_card_rule_dialog_button_auth);
                    break;
                case CHECK_PERMISSION_ERROR:
                    confirmBtn = mContext.getString(R.string.metro_card_rule_dialog_button_permission);
                    break;
                case CHECK_NFC_SERVICE_ERROR:
                    confirmBtn = mContext.getString(R.string.metro_card_rule_dialog_button_experience);
                    break;
                case CHECK_PAY_WAY_ERROR:
                    confirmBtn = mContext.getString(R.string.metro_card_rule_dialog_button_payway);
                    break;
                case CHECK_PHONE_MODEL_ERROR:
                case CHECK_SERVICE_CARD_STATUS_ERROR:
                    confirmBtn = mContext.getString(R.string.metro_card_rule_dialog_button_experience);
                    break;
                // Not reachable for the outer cases above; it would leave the button text empty.
                default:
                    break;
            }
                getView().showRuleDialog(confirmBtn);
                break;
            case SUCCESS:
                // Card number and open time come from static fields on NFCCardDataHelper and are
                // inserted into format strings from resources.
                String cardNo = NFCCardDataHelper.cardNo;
                cardNo = String.format(mContext.getString(R.string.metro_card_card_no_format_text), cardNo);
                String openTime = NFCCardDataHelper.openTime;
                openTime = String.format(mContext.getString(R.string.metro_card_open_card_time_format_text), openTime);
                getView().showCardInfo(cardNo, openTime);
                break;
            // These codes leave an execute step pending. The experience button lets the user
            // confirm the step that exchangeFinalState is about to set.
            case CHECK_SUCCESS:
            case CHECK_OPEN_ERROR:
            case CHECK_PRE_ERROR:
            case CHECK_RECHARGE_ERROR:
            case CHECK_NFC_CARD_INFO_ERROR:
                getView().hideCardInfo();
                getView().showRuleDialog(mContext.getString(R.string.metro_card_rule_dialog_button_experience));
                break;
            default:
                break;
        }
        // Kept apart from the switch above, so a SUCCESS can show both the card info and the
        // success dialog with its guide.
        if (state.isNeedShowResult()) {
            switch (errorCode) {
                case SUCCESS:
                    getView().showOpenSuccessDialog();
                    getView().showUseGuide();
                    break;
                case EXECUTE_OPEN_ERROR:
                case EXECUTE_PRE_OPEN_ERROR:
                case EXECUTE_RECHARGE_ERROR:
                case EXECUTE_TORDERIX_OPEN_ERROR:
                case EXECUTE_NFC_CARD_INFO_ERROR:
                    // Execute failures pass through the real code and message. The local failures
                    // below use LOCAL_COMMON_FAIL_CODE with resource text instead.
                    getView().showOpenFail(state.getRealCode(), state.getRealMessage());
                    break;
                case EXECUTE_SERVICE_CARD_STATUS_ERROR:
                    getView().showOpenFail(NFCCardConstants.LOCAL_COMMON_FAIL_CODE,
                            mContext.getString(R.string.metro_card_service_offline));
                    break;
                case EXECUTE_PHONE_MODEL_ERROR:
                    getView().showOpenFail(NFCCardConstants.LOCAL_COMMON_FAIL_CODE,
                            mContext.getString(R.string.metro_card_phone_model_not_support));
                    break;
                case EXECUTE_NFC_SERVICE_ERROR:
                    getView().showOpenFail(NFCCardConstants.LOCAL_COMMON_FAIL_CODE,
                            mContext.getString(R.string.metro_card_service_offline));
                    break;
                default:
                    break;
            }
        }
    }

    private void exchangeFinalState(FinalState state) {
        // Keeps the final state itself only for SUCCESS, which makes onResume return early later.
        NFCCardState targetState = state;
        ErrorCode errorCode = state.getErrorCode();
        switch (errorCode) {
            case CHECK_OPEN_ERROR:
            case EXECUTE_OPEN_ERROR:
                targetState = new OpenExecuteState(this);
                break;
            case CHECK_RECHARGE_ERROR:
            case EXECUTE_RECHARGE_ERROR:
                targetState = new RechargeExecuteState(this);
                break;
            case EXECUTE_PRE_OPEN_ERROR:
            case CHECK_PRE_ERROR:
                targetState = new PreOpenExecuteState(this);
                break;
            case CHECK_NFC_CARD_INFO_ERROR:
                targetState = new BwtOpenExecuteState(this);
                break;
            case CHECK_PAY_WAY_ERROR:
                targetState = new PayWaysCheckState(this);
                break;
            case CHECK_PERMISSION_ERROR:
                targetState = new PermissionCheckState(this);
                break;
            case CHECK_NFC_SERVICE_ERROR:
                targetState = new LocalServiceCheckState(this);
                break;
            case CHECK_PHONE_MODEL_ERROR:
                targetState = new PhoneModelCheckState(this);
                break;
            case CHECK_SERVICE_CARD_STATUS_ERROR:
                targetState = new OpenStatusCheckState(this);
                break;
            case EXECUTE_NFC_CARD_INFO_ERROR:
                targetState = new NFCCardInfoExecuteState(this);
                break;
            case SUCCESS:
                break;
            // A passed check and a failed torderix open both lead to the torderix open step.
            case CHECK_SUCCESS:
            case EXECUTE_TORDERIX_OPEN_ERROR:
                targetState = new BwtOpenExecuteState(this);
                break;
            default:
                // Codes with no case of their own, including CHECK_AUTH_ERROR and the execute
                // phone-model, NFC-service and service-card-status errors, restart at the
                // authorization check.
                targetState = new AuthCheckState(this);
        }
        changeState(targetState);
    }

    private void syncCardInfo(String operateType, String operateStatus, String errorCode, String errorMsg) {
        // Only one sync runs at a time. A call made while another is pending is dropped, not
        // queued.
        if (mSyncDisposable != null) {return;}
        String orderNo = NFCCardDataHelper.orderNo;
        CardInfoResult cardInfoResult = NFCCardDataHelper.nfcCardInfo;
        String cardNo = "";
        String logicCardNo = "";
        // When no card info has been read, both card numbers are sent as empty strings.
        if (cardInfoResult != null) {
            cardNo = cardInfoResult.getCardNo();
            logicCardNo = cardInfoResult.getLogicCardNo();
        }
        log(String.format("BWTNFCCardPresenter before syncCardInfo orderNo=%1$s, CardInfoResult=%2$s, operateType=%3$s, operateStatus=%4$s, " +
                        "errorCode=%5$s, errorMsg=%6$s", orderNo, cardInfoResult, operateType, operateStatus,
                errorCode, errorMsg));
        mSyncDisposable = NFCCardApi.syncCardInfo(orderNo, operateType, operateStatus, cardNo,
                logicCardNo, errorCode, errorMsg)
                .subscribe(new BaseApiResultConsumer<BaseResponse>() {
                    @Override
                    protected void handleResult(BaseResponse response) throws Exception {
                        super.handleResult(response);
                        log(String.format("BWTNFCCardPresenter syncCardInfo success code=%1$s, msg=%2$s",
                                response.getErrcode(), response.getErrmsg()));
                        // Clearing the flag on both success and error is what lets the next sync
                        // start.
                        mSyncDisposable = null;
                    }
                }, new BaseApiErrorConsumer<Throwable>(mContext, getView()) {
                    @Override
                    protected void handleError(Throwable throwable, boolean isApiException) throws Exception {
                        super.handleError(throwable, isApiException);
                        log(String.format("BWTNFCCardPresenter syncCardInfo fail throwable=%1$s", throwable));
                        mSyncDisposable = null;
                    }
                });
        addNetDisposable(mSyncDisposable);
    }

    private void deleteCard() {
        if (mDeleteDisposable != null) {return;}
        getView().showLoadingAnimator();
        // Deletes in two phases: first on the server by order number, then on the device through
        // NFCCardManager, and the device delete runs only if the server accepted.
        mDeleteDisposable = NFCCardApi.deleteCard(NFCCardDataHelper.orderNo)
                .flatMap(new Function<BaseResponse, ObservableSource<BaseNFCResponse>>() {
                    @Override
                    public ObservableSource<BaseNFCResponse> apply(BaseResponse response) throws Exception {
                        log(String.format("BWTNFCCardPresenter appservice deleteCard success code=%1$s, msg=%2$s",
                                response.getErrcode(), response.getErrmsg()));
                        // Throwing inside flatMap sends the failure to the error consumer and
                        // skips the device delete.
                        if (!response.isSuccessfull()) {
                            throw new ApiException(response.getErrcode(), response.getErrmsg());
                        }
                        return NFCCardManager.getInstance().deleteCard();
                    }
                }).subscribe(new Consumer<BaseNFCResponse>() {
                    @Override
                    public void accept(BaseNFCResponse baseNFCResponse) throws Exception {
                        // Cleared before the result is checked, so a failed delete can be retried.
                        mDeleteDisposable = null;
                        getView().hideLoadingAnimator();
                        if (!baseNFCResponse.isSuccess()) {
                            // RxJava's lambda subscriber catches this throw and passes it to the
                            // error consumer below, which shows the device-side failure.
                            throw new ApiException(baseNFCResponse.getResultCode(), baseNFCResponse.getResultMsg());
                        }
                        getView().hideCardInfo();
                        getView().showDeleteSuccessDialog();
                        getView().showRuleDialog(mContext.getString(R.string.metro_card_rule_dialog_button_experience));
                        // Reports the delete as a successful operation, subject to the
                        // one-sync-at-a-time guard.
                        syncCardInfo(BwtCardInfo.OPERATE_TYPE_DELETE, BwtCardInfo.OPERATE_STATUS_SUCCESS, baseNFCResponse.getResultCode(), baseNFCResponse.getResultMsg());
                        // Set directly instead of through changeState, so the next confirm starts
                        // a fresh torderix open step.
                        mState = new BwtOpenExecuteState(BWTNFCCardPresenter.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mDeleteDisposable = null;
                        getView().hideLoadingAnimator();
                        // For errors that are not ApiException, the code stays empty and a fixed
                        // default message is shown.
                        String errorCode = "";
                        String errorMsg =  "删卡失败";
                        if (throwable instanceof ApiException) {
                            errorCode = ((ApiException) throwable).getCode();
                            errorMsg = ((ApiException) throwable).getMessage();
                        }
                        getView().showDeleteFail(errorCode, errorMsg);
                    }
                });
        addDisposable(mDeleteDisposable);
    }

    @Override
    public void onDeleteClick() {
        deleteCard();
    }

    @Override
    public void onBottomMenusClick(int position) {
        // Clicks that arrive before the menus load, or that point past the end of the item list,
        // are ignored.
        if (mBottomMenus != null && mBottomMenus.getItemList() != null && position < mBottomMenus.getItemList().size()) {
            ModuleItemV3 item = mBottomMenus.getItemList().get(position);
            // The click is recorded for statistics before navigating to the item's target.
            Util.addStatistics(item.getItemCode());
            RouterUtil.navigateByModuleItemV3(mContext, item);
        }
    }

    /**
     * Delivered on the main thread because the handler updates the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Events for other pages are ignored.
        if (TextUtils.equals(PAGE_URL, event.pageUrl)) {
            // A null or empty group list clears the menus, and the view is refreshed with null.
            if (event.moduleGroups == null || event.moduleGroups.size() < 1) {
                mBottomMenus = null;
            } else {
                // Only the first group is used as the bottom menu.
                mBottomMenus = event.moduleGroups.get(0);
            }
            getView().refreshBottomMenus(mBottomMenus);
        }
    }

    private void log(String message) {
        // Sends every presenter log line through NFCCardLogUtil under this class's tag.
        NFCCardLogUtil.log(TAG, message);
    }
}
