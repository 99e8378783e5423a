/*
 * Pairs the mine page's view and presenter. The presenter takes requests to refresh the page, to
 * reload the account and to handle an ad click. It answers only through the View methods: menu
 * groups, user info, account detail, ads, the end of a refresh, and logout.
 */
package com.torderix.metro.mine.suzhou;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.List;

/**
 * MVP contract for the mine page.
 */
public interface MineContract {

    interface View extends BaseView {

        void showAds();

        void setMenuData(List<ModuleGroupV3> moduleGroupList);

        void refreshFinish();

        void setUserInfo(BwtUserInfo userInfo);

        void setUseExtendInfo(AccountResponse.AccountDetailBean userBalance);

        void userLogout();
    }

    abstract class MinePresenter extends AbstractPresenter<View> {

        public abstract void refreshMine(boolean isForceRefresh);

        public abstract void refreshAccount();

        public abstract void onAdClick(AdvertInfo adInfo);
    }
}
