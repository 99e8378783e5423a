/*
 * First check in the chain. A logged-in, real-name-verified user moves on to PayWaysCheckState;
 * anyone else ends in FinalState with CHECK_AUTH_ERROR.
 */
package com.torderix.metro.nfc.card.state.check;

import android.content.Context;

import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.router.RouteConsts;
import com.torderix.router.Router;

/**
 * 实名认证检查
 */
public class AuthCheckState extends BaseCheckState {


    public AuthCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        //已实名认证
        if (UserManager.getInstance(context).isLogin() && UserManager.getInstance(context).getUserInfo().isRealNameAuth()) {
            //支付通道检查
            stateOwner.changeState(new PayWaysCheckState(stateOwner));
        } else {
            // A user who is not logged in also lands here, because isLogin is tested first and
            // getUserInfo is then never called.
            FinalState finalState = new FinalState(stateOwner, ErrorCode.CHECK_AUTH_ERROR);
            stateOwner.changeState(finalState);
        }
        log("AuthCheckState check called!");
        // Called after changeState so that the owner sees the new state when it is notified.
        stateOwner.onCheckResponse();
    }

    @Override
    public void execute(Context context) {
        //实名认证
        Router.getInstance().buildWithUrl(RouteConsts.URL_REAL_NAME).navigation(context);
        log("AuthCheckState execute called!");
        stateOwner.onExecuteResponse();
    }
}
