/*
 * Drives the personal page. On attach it registers on EventBus, pushes the stored user to the view
 * and starts a forced refresh. A refresh asks CommBizManager to reload this page's module groups
 * and fetches the banner ads. For a logged-in user it also asks MineModuleManager to refresh the
 * user. The results come back asynchronously: module groups and user changes as EventBus events
 * handled on the main thread, ads through an Rx subscription, and account extension info through a
 * callback. detachView has to be called to unregister from EventBus.
 */
package com.torderix.metro.mine.suzhou;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.bwtadui.api.BannerApi;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.api.entity.AdvertInfoResponse;
import com.torderix.metro.mine.suzhou.callback.UserCallBack;
import com.torderix.metro.mine.suzhou.callback.UserInfoCallBack;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.router.Router;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePresenter extends MineContract.MinePresenter {

    private Context mContext;
    /**
     * Page ID sent with the module request, and also used to accept only this page's
     * ModuleGroupUpdateEvent.
     */
    private static final String PAGE_URL = "BWTMinePage";
    /**
     * Holds the current ad request so that getAdInfo can cancel an earlier one before it starts
     * the next.
     */
    private Disposable mAdDisposable;

    public MinePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(MineContract.View view) {
        // The base class has to hold the view before getView is used just below.
        super.attachView(view);
        EventBus.getDefault().register(this);
        getView().setUserInfo(UserManager.getInstance(mContext).getUserInfo());
        refreshMine(true);
    }

    @Override
    public void refreshMine(boolean isForceRefresh) {
        // The menu and ads reload whether or not the user is logged in, and only the user refresh
        // depends on login.
        refreshMenu(isForceRefresh);
        if (UserManager.getInstance(mContext).isLogin()) {
            //更新用户信息
            MineModuleManager.getInstance().notifyUserRefresh(new UserCallBack.UserInfoRefreshCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail() {
                    // Only the failure path stops the spinner here, and the success callback does
                    // nothing.
                    if (getView() != null) {
                        getView().refreshFinish();
                    }
                }
            });
        } else {
            // A logged-out user has no user data to wait for, so the refresh ends at once.
            getView().refreshFinish();
        }
    }

    private void refreshMenu(boolean isForceRefresh) {
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, PAGE_URL, isForceRefresh);

        getAdInfo();
    }

    private void getAdInfo() {
        // Cancels an ad request that is still running, so two responses can't race to update the
        // banner.
        removeDisposable(mAdDisposable);

        final String[] adSpaceIds = new String[]{"MSX_BN_00044"};
        mAdDisposable = BannerApi.getAdvertInfo(adSpaceIds)
                .subscribe(new BaseApiResultConsumer<BaseResponse<List<AdvertInfoResponse>>>() {
                    @Override
                    public void accept(BaseResponse<List<AdvertInfoResponse>> adResponse) throws Exception {
                        // The result is stored twice: in the cache keyed by space ID, which the
                        // error path reads back, and in the map that showAds reads.
                        CacheHelper.saveAdCacheBySpaceId(mContext, adSpaceIds, adResponse.getResult());
                        CacheHelper.saveAdToMap(adResponse.getResult());
                        if (getView() != null) {
                            getView().showAds();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a request error the last cached ads are shown, and if there is no
                        // cache the banner is left as it was.
                        List<AdvertInfoResponse> cacheBySpaceId = CacheHelper.getAdCacheBySpaceId(mContext, adSpaceIds);
                        if (cacheBySpaceId != null) {
                            CacheHelper.saveAdToMap(cacheBySpaceId);
                            if (getView() != null) {
                                getView().showAds();
                            }
                        }
                    }
                });

        addDisposable(mAdDisposable);
    }

    private void getUserStatus() {
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        BwtUserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        if (isLogin) {
            // Puts the view in its logged-in or logged-out state, then reloads the account
            // extension info in both cases.
            getView().setUserInfo(userInfo);
        } else {
            getView().userLogout();
        }
        refreshAccount();
    }


    @Override
    public void refreshAccount() {
        // The callback can fire after the view is detached, hence the null check. It also ends a
        // pull refresh that is in progress.
        MineModuleManager.getInstance().updateAccountInfoFromService(new UserInfoCallBack() {
            @Override
            public void onExtendAccountInfoChange(AccountResponse.AccountDetailBean userBalance) {
                MineContract.View view = getView();
                if (view != null) {
                    view.setUseExtendInfo(userBalance);
                    view.refreshFinish();
                }
            }

        });
    }

    @Override
    public void onAdClick(AdvertInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String jumpLink = adInfo.getJumpLink();
        // An empty link does nothing. A link containing "://" (for example an https address) is
        // routed as a URL, and any other text is taken as a module name.
        if (!TextUtils.isEmpty(jumpLink)) {
            // 通过跳转类型进行跳转
            if (jumpLink.contains("://")) {//http、https等协议的url都包含://
                Router.getInstance().buildWithUrl(jumpLink).navigation(mContext);
            } else {//按名称跳转到指定module
                Router.getInstance().buildWithName(jumpLink).navigation(mContext);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // This pairs with the registration in attachView. Without it, EventBus would keep this
        // presenter and its view reachable and keep delivering events to them.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefreshEvent(UserInfoRefreshEvent event) {
        getUserStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Events for other pages, and events with no groups, are ignored.
        if (TextUtils.equals(PAGE_URL, event.pageUrl) && event.moduleGroups != null) {
            getView().setMenuData(event.moduleGroups);
        }
    }
}
