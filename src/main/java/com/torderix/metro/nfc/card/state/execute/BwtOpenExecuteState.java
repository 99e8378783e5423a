/*
 * Builds an open-card request from the app ID, the stored CPLC, the package name, the phone model
 * and the stored Android ID, and sends it through NFCCardApi. On a result body it saves the order
 * number into the shared NFCCardDataHelper.orderNo, which the later pre-issue, issue and recharge
 * states read. Both callbacks clear the pending-request field before changing state and then call
 * onExecuteResponse, so the owner is notified only after the new state is set.
 */
package com.torderix.metro.nfc.card.state.execute;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.api.entity.OpenCardInfo;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.utils.NFCPhoneModelUtil;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;

/**
 * Asks the server for an order number, then moves to PreOpenExecuteState. Any failure ends in a
 * FinalState with EXECUTE_TORDERIX_OPEN_ERROR that is shown to the user.
 */
public class BwtOpenExecuteState extends BaseExecuteState {

    /**
     * Non-null while an open request is pending; execute uses it as a guard, and both callbacks
     * reset it to null so a later execute can send a new request.
     */
    private Disposable mOpenDisposable;

    public BwtOpenExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void execute(Context context) {

        // A second execute call while a request is still pending returns here instead of starting
        // another request.
        if (mOpenDisposable != null) {
            return;
        }

        String appId = NFCCardManager.getInstance().getAppID();
        String cplc = NFCCardDataHelper.cplc;
        String packageName = context.getPackageName();
        String phoneModel = NFCPhoneModelUtil.getPhoneModel();
        String androidId = NFCCardDataHelper.androidId;

        log(String.format("BwtOpenExecuteState execute called! phoneModel = %1$s", phoneModel));

        mOpenDisposable = NFCCardApi.openCard(appId, cplc, packageName, phoneModel, androidId)
                .subscribe(new BaseApiResultConsumer<BaseResponse<OpenCardInfo>>() {
                    @Override
                    protected void handleResult(BaseResponse<OpenCardInfo> baseResponse) throws Exception {
                        super.handleResult(baseResponse);
                        // Cleared first so the guard in execute does not block this instance once
                        // the response has arrived.
                        mOpenDisposable = null;
                        // A response with no result body counts as a failure; its errcode and
                        // errmsg are kept as the real error to display.
                        if (baseResponse.getResult() != null) {
                            NFCCardDataHelper.orderNo = baseResponse.getResult().getOrderNo();
                            stateOwner.changeState(new PreOpenExecuteState(stateOwner));
                        } else {
                            FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_TORDERIX_OPEN_ERROR);
                            finalState.setRealError(baseResponse.getErrcode(), baseResponse.getErrmsg());
                            finalState.setNeedShowResult(true);
                            stateOwner.changeState(finalState);
                        }

                        // Called after changeState on both branches, so the owner already holds
                        // the new state when notified.
                        stateOwner.onExecuteResponse();
                    }
                }, new BaseApiErrorConsumer<Throwable>(context, stateOwner.getView()) {
                    @Override
                    protected void handleError(Throwable e, boolean isApiException) throws Exception {
                        super.handleError(e, isApiException);
                        mOpenDisposable = null;
                        FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_TORDERIX_OPEN_ERROR);
                        // Fallback code and message for failures that are not an ApiException; an
                        // ApiException replaces both with its own code and message.
                        String errorCode = "99999";
                        String errorMsg = "开通错误，请重试！";
                        if (e instanceof ApiException) {
                            errorCode = ((ApiException) e).getCode();
                            errorMsg = ((ApiException) e).getMessage();
                        }
                        finalState.setRealError(errorCode, errorMsg);
                        finalState.setNeedShowResult(true);
                        stateOwner.changeState(finalState);
                        stateOwner.onExecuteResponse();
                    }
                });

        // Hands the subscription to the owner, which collects the network disposables of the flow.
        stateOwner.addNetDisposable(mOpenDisposable);
    }
}
