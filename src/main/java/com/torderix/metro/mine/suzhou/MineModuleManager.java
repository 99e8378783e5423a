/*
 * Reloads the signed-in user and their account detail through MineApi, and reports back through
 * callbacks. notifyUserRefresh stores the fresh user in UserManager, posts UserInfoRefreshEvent,
 * then calls onSuccess; any error calls onFail instead. updateAccountInfoFromService checks
 * UserManager's login state before it sends anything. Both methods take the application context
 * from BwtAutoModuleRegister, so its register must have run first.
 */
package com.torderix.metro.mine.suzhou;

import android.content.Context;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.mine.suzhou.callback.UserCallBack;
import com.torderix.metro.mine.suzhou.callback.UserInfoCallBack;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.modulemanager.BwtAutoModuleRegister;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Reloads the user info and the account of the mine page from the server.
 */
public class MineModuleManager {
    /**
     * Eager singleton with no fields of its own, so one instance serves every caller.
     */
    private static final MineModuleManager sInstance = new MineModuleManager();

    public static MineModuleManager getInstance() {
        return sInstance;
    }

    /**
     * Stores the reloaded user and posts UserInfoRefreshEvent.
     */
    public void notifyUserRefresh(final UserCallBack.UserInfoRefreshCallBack callBack) {
        MineApi.getUserInfo().subscribe(new BaseApiResultConsumer<BaseResponse<BwtUserInfo>>() {
            @Override
            protected void handleResult(BaseResponse<BwtUserInfo> response) throws Exception {
                super.handleResult(response);
                // UserManager.setUserInfo stores a null result as an empty user, which leaves the
                // user logged out.
                UserManager.getInstance(getContext()).setUserInfo(response.getResult());
                EventBus.getDefault().post(new UserInfoRefreshEvent());
                // The callback fires only after the user is stored and the event posted, so it can
                // already read the new user.
                callBack.onSuccess();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onFail();
            }
        });
    }

    /**
     * Answers null without a request when logged out, and null when the request fails.
     */
    public void updateAccountInfoFromService(final UserInfoCallBack callBack) {
        if (!UserManager.getInstance(getContext()).isLogin()) {
            callBack.onExtendAccountInfoChange(null);
            return;
        }
        MineApi.getAccount().subscribe(new BaseApiResultConsumer<BaseResponse<AccountResponse>>() {
            @Override
            protected void handleResult(BaseResponse<AccountResponse> response) throws Exception {
                super.handleResult(response);
                AccountResponse account = response.getResult();
                // A missing result and a missing account_detail both reach the callback as null,
                // the same as a failed request.
                callBack.onExtendAccountInfoChange(account == null ? null : account.getAccountDetail());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onExtendAccountInfoChange(null);
            }
        });
    }

    /**
     * Null until BwtAutoModuleRegister.register has run.
     */
    private Context getContext() {
        return BwtAutoModuleRegister.getInstance().getContext();
    }
}
