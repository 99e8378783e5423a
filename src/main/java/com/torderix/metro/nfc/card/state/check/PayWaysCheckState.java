/*
 * Fetches the user's pay ways from the server. If at least one has status 1, it passes on to
 * PermissionCheckState; otherwise it ends in FinalState with CHECK_PAY_WAY_ERROR, and a request
 * error ends the same way. While a request is pending, further check calls are ignored. execute
 * opens the pay manager page and ends the flow with the same error code.
 */
package com.torderix.metro.nfc.card.state.check;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiErrorConsumer;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.nfc.card.api.NFCCardApi;
import com.torderix.metro.nfc.card.api.entity.PayWaysEntity;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 支付通道检查
 */
public class PayWaysCheckState extends BaseCheckState {
    /**
     * Set while the pay-ways request is pending, and cleared by both handlers.
     */
    private Disposable mPayWaysDisposable;

    public PayWaysCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        log("PayWaysCheckState check called!");
        // Ignores repeat calls while a request is in flight; the log above still records each
        // call.
        if (mPayWaysDisposable != null) {
            return;
        }
        mPayWaysDisposable = NFCCardApi.userPayWays().subscribe(new BaseApiResultConsumer<BaseResponse<List<PayWaysEntity>>>() {
            @Override
            protected void handleResult(BaseResponse<List<PayWaysEntity>> response) throws Exception {
                super.handleResult(response);
                mPayWaysDisposable = null;
                // A null or empty list leaves this false, so having no pay ways counts as a
                // failure. For example, statuses [0, 1] set it true at the second entry and stop
                // the loop.
                boolean isDefaultPay = false;
                if (response.getResult() != null) {
                    for (PayWaysEntity payWaysEntity : response.getResult()) {
                        if (payWaysEntity.getStatus() == 1) {
                            isDefaultPay = true;
                            break;
                        }
                    }
                }
                if (isDefaultPay) {
                    //权限检查
                    stateOwner.changeState(new PermissionCheckState(stateOwner));
                    // Each branch switches state before notifying, as the other checks do.
                    stateOwner.onCheckResponse();
                } else {
                    stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_PAY_WAY_ERROR));
                    stateOwner.onCheckResponse();
                }
            }
        }, new BaseApiErrorConsumer<Throwable>(context, stateOwner.getView()) {
            @Override
            protected void handleError(Throwable throwable, boolean isApiException) throws Exception {
                super.handleError(throwable, isApiException);
                // Any error, whether an API error or a network error, is treated like having no
                // active pay way.
                mPayWaysDisposable = null;
                stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_PAY_WAY_ERROR));
                stateOwner.onCheckResponse();
            }
        });
        stateOwner.addNetDisposable(mPayWaysDisposable);
    }

    @Override
    public void execute(Context context) {
        log("PayWaysCheckState execute called!");
        // Opens the pay manager page, then finishes with the pay-way error code.
        Router.getInstance().buildWithUrl(RouteConsts.URL_PAY_MANAGER).navigation(context);
        stateOwner.changeState(new FinalState(stateOwner, ErrorCode.CHECK_PAY_WAY_ERROR));
        stateOwner.onExecuteResponse();
    }
}
