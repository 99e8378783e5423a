/*
 * Shows the personal page. It inflates the layout, binds its views with ButterKnife and creates a
 * MinePresenter, which fills the page through the MineContract.View callbacks: user info, account
 * extension info, menu groups and banner ads. Pull-to-refresh and each onResume ask the presenter
 * to reload, and the presenter calls refreshFinish to stop the refresh spinner. Page start and end
 * go to TraceManager under the same page name in onResume and onPause. The presenter stays
 * attached until onDetach, but the view bindings are released in onDestroy, so the callbacks check
 * the bound views for null first.
 */
package com.torderix.metro.mine.suzhou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torderix.metro.R;
import com.torderix.metro.R2;
import com.torderix.metro.base.BaseFragment;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.bwtadui.api.cache.CacheHelper;
import com.torderix.metro.bwtadui.api.entity.AdvertInfo;
import com.torderix.metro.bwtadui.newui.AdSingleBanner;
import com.torderix.metro.mine.suzhou.component.GridMenuView;
import com.torderix.metro.mine.suzhou.component.MenuView;
import com.torderix.metro.mine.suzhou.component.TopView;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.msx.uiwidget.components.OnListItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MineFragment extends BaseFragment implements MineContract.View {

    /**
     * These views are bound by ButterKnife in onCreateView, and unbinding in onDestroy sets them
     * back to null.
     */
    @BindView(R2.id.adSingleBanner)
    AdSingleBanner adSingleBanner;
    @BindView(R2.id.gridMenuView)
    GridMenuView gridMenuView;
    @BindView(R2.id.mineMenuView)
    MenuView mineMenuView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.topView)
    TopView topView;

    private Unbinder unbinder;
    private MinePresenter minePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mine_suzhou_fragment, container, false);
        // Binding must come before initView, because initView uses refreshLayout and
        // adSingleBanner right away.
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    private void initView(View root) {
        // A new presenter is made each time the view is created, and the one of an earlier view
        // is detached. attachView at once pushes the cached user info and starts a forced
        // refresh, so the bound views must already exist.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
        minePresenter = new MinePresenter(getContext());
        minePresenter.attachView(this);
        // A pull forces a reload of the menu, ads and user data, and the spinner runs until the
        // presenter calls refreshFinish.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                minePresenter.refreshMine(true);
            }
        });
        // Lifecycle mode makes the banner follow this fragment view's lifecycle through the
        // observer added next.
        adSingleBanner.setIsLifeCycle(true);
        getViewLifecycleOwner().getLifecycle().addObserver(adSingleBanner);
    }

    @Override
    public void showAds() {
        final List<AdvertInfo> singleAds = CacheHelper.getAdListFromMap("MSX_BN_00044");
        // The ads come from the in-memory map that the presenter fills just before calling
        // showAds. The banner is sized to its current measured width and to a height of 65 dp
        // converted to pixels.
        adSingleBanner.setAdData(singleAds, adSingleBanner.getMeasuredWidth(), DensityUtil.dp2px(getContext(), 65));
        adSingleBanner.setOnItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list that was given to the banner, so a click maps
                // back to the AdvertInfo that was shown.
                AdvertInfo item = singleAds.get(position);
                minePresenter.onAdClick(item);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceManager.getInstance().onPageStart("personal");
        // minePresenter is null only before the first onCreateView. Each return to the page
        // reloads the account extension info.
        if (minePresenter != null) {
            minePresenter.refreshAccount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TraceManager.getInstance().onPageEnd("personal");
    }

    @Override
    public void setMenuData(List<ModuleGroupV3> moduleGroupList) {
        // Skips updates that arrive before the views are bound or after they are released.
        if (minePresenter == null || gridMenuView == null || topView == null) {
            return;
        }
        mineMenuView.setMenuData(moduleGroupList);
        gridMenuView.setMenuData(moduleGroupList);
        topView.setMenuData(moduleGroupList);
    }


    @Override
    public void refreshFinish() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserInfo(BwtUserInfo userInfo) {
        if (topView != null) {
            topView.showUserInfo(userInfo);
        }
    }

    @Override
    public void setUseExtendInfo(AccountResponse.AccountDetailBean userBalance) {
        if (topView != null) {
            topView.showExtendUserInfo(userBalance);
        }
    }

    @Override
    public void userLogout() {
        if (topView != null) {
            // The logged-out state is shown by passing null user info to the top view.
            topView.showUserInfo(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, and the bound views are null from here on, which is
        // why the callbacks check them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching also unregisters the presenter from EventBus, so no more events are routed
        // into this fragment.
        if (minePresenter != null) {
            minePresenter.detachView();
        }
    }

}
