/*
 * Last check in the chain. It queries the server for the card tied to the androidId and orderNo
 * held in NFCCardDataHelper, stores what comes back there, and maps the card status to either
 * NFCCardInfoExecuteState or a FinalState. The request is asynchronous: both the result handler
 * and the error handler clear the in-flight disposable, switch state, and then call
 * onCheckResponse. The subscription is also handed to the owner through addNetDisposable. execute
 * ends the flow with a result page.
 */
package com.torderix.metro.nfc.card.state.check;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.api.entity.BwtCardInfo;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.state.execute.NFCCardInfoExecuteState;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.disposables.Disposable;

/**
 * 开卡状态检查
 */
public class OpenStatusCheckState extends BaseCheckState {
    /**
     * Non-null while a card-info request is in flight. check uses it to ignore repeat calls until
     * a handler clears it.
     */
    private Disposable mCardInfoDisposable;

    public OpenStatusCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        // Repeat calls during a pending request return without logging or notifying the owner.
        if (mCardInfoDisposable != null) {
            return;
        }
        // PermissionCheckState fills in androidId earlier in the chain.
        String androidId = NFCCardDataHelper.androidId;
        String orderNo = NFCCardDataHelper.orderNo;
        log(String.format("OpenStatusCheckState check called! androidId = %1$s, orderNo = %2$s", androidId, orderNo));
        mCardInfoDisposable = NFCCardApi.getCardInfo(androidId, orderNo).subscribe(new BaseApiResultConsumer<BaseResponse<BwtCardInfo>>() {
            @Override
            protected void handleResult(BaseResponse<BwtCardInfo> response) throws Exception {
                super.handleResult(response);
                // Cleared first so that a later check can start a new request.
                mCardInfoDisposable = null;
                BwtCardInfo bwtCardInfo = response.getResult();
                log(String.format("OpenStatusCheckState check success, bwtCardInfo = %1$s", bwtCardInfo == null ? "null" : bwtCardInfo.toString()));
                if (bwtCardInfo != null) {
                    NFCCardDataHelper.bwtCardInfo = bwtCardInfo;
                    // A server order number replaces the stored one only when it is non-empty, so
                    // an empty field keeps the earlier orderNo.
                    if (!TextUtils.isEmpty(bwtCardInfo.getOrderNo())) {
                        NFCCardDataHelper.orderNo = bwtCardInfo.getOrderNo();
                    }
                    int cardStatus = bwtCardInfo.getCardStatus();
                    switch (cardStatus) {
                        // The card is still opening, so control passes to NFCCardInfoExecuteState
                        // instead of a final state.
                        case BwtCardInfo.CARD_STATUS_OPENING:
                            stateOwner.changeState(new NFCCardInfoExecuteState(stateOwner));
                            break;
                        case BwtCardInfo.CARD_STATUS_PRE_FAIL:
                            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_PRE_ERROR));
                            break;
                        // These two statuses fall through to the same CHECK_RECHARGE_ERROR final
                        // state.
                        case BwtCardInfo.CARD_STATUS_OPEN_SUCCESS:
                        case BwtCardInfo.CARD_STATUS_RECHARGE_FAIL:
                            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_RECHARGE_ERROR));
                            break;
                        case BwtCardInfo.CARD_STATUS_OPEN_FAIL:
                            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_OPEN_ERROR));
                            break;
                        // These two statuses record the card number and update time in
                        // NFCCardDataHelper before ending with SUCCESS.
                        case BwtCardInfo.CARD_STATUS_TSM_SIGN_FAIL:
                        case BwtCardInfo.CARD_STATUS_RECHARGE_SUCCESS:
                            NFCCardDataHelper.cardNo = bwtCardInfo.getCardNo();
                            NFCCardDataHelper.openTime = bwtCardInfo.getUpdateTimeStr();
                            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.SUCCESS));
                            break;
                        // Any unlisted status ends with CHECK_SUCCESS, the same as a null card
                        // info below.
                        default:
                            stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_SUCCESS));
                            break;
                    }
                } else {
                    stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_SUCCESS));
                }
                stateOwner.onCheckResponse();

            }
        }, new BaseApiErrorConsumer<Throwable>(context, stateOwner.getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isApiException) throws Exception {
                super.handleError(throwable, isApiException);
                mCardInfoDisposable = null;
                // Any failure, whether an API error or not, maps to
                // CHECK_SERVICE_CARD_STATUS_ERROR after the base consumer has handled it.
                stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_SERVICE_CARD_STATUS_ERROR));
                stateOwner.onCheckResponse();
                // The code is only logged. It stays empty for errors that are not an ApiException.
                String code = "";
                if (throwable instanceof ApiException) {
                    code = ((ApiException) throwable).getCode();
                }
                String msg = throwable.getMessage();
                log(String.format("OpenStatusCheckState check fail, code=%1$s, msg=%2$s", code, msg));
            }
        });
        // Handed to the owner, which collects request subscriptions.
        stateOwner.addNetDisposable(mCardInfoDisposable);
    }

    @Override
    public void execute(Context context) {
        log("OpenStatusCheckState execute called!");
        // Ends the flow with EXECUTE_SERVICE_CARD_STATUS_ERROR and asks for a result page.
        FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_SERVICE_CARD_STATUS_ERROR);
        finalState.setNeedShowResult(true);
        stateOwner.changeState(finalState);
        stateOwner.onExecuteResponse();
    }
}
