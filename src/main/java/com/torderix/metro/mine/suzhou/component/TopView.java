/*
 * Inflates mine_top_view into itself and keeps its name text, balance text and inner MenuView,
 * which is set to show only the "top" group. The page feeds user info, balance and menu groups
 * through the three public methods. Each method updates only its own part of the header.
 */
package com.torderix.metro.mine.suzhou.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torderix.metro.R;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.mine.suzhou.model.AccountResponse;
import com.torderix.metro.sharedata.model.BwtUserInfo;

import java.util.List;

/**
 * Head of the mine page: user name or the logged-out text, balance, and the "top" group items.
 */
public class TopView extends LinearLayout {

    private final TextView mTvUserName;
    private final TextView mTvBalance;
    private final MenuView mTopMenu;

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mine_top_view, this, true);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvBalance = findViewById(R.id.tv_balance);
        mTopMenu = findViewById(R.id.top_menu);
        mTopMenu.setGroupType("top");
    }

    /**
     * Null shows the logged-out state.
     */
    public void showUserInfo(BwtUserInfo userInfo) {
        // A user with a null token counts as logged out. When logged in, only the name changes;
        // the balance waits for showExtendUserInfo.
        if (userInfo == null || userInfo.getToken() == null) {
            mTvUserName.setText(R.string.mine_login_hint);
            mTvBalance.setText("");
        } else {
            mTvUserName.setText(userInfo.getNickName());
        }
    }

    /**
     * Null (not loaded) shows no balance.
     */
    public void showExtendUserInfo(AccountResponse.AccountDetailBean userBalance) {
        // The balance string goes into mine_balance_format as is, without being parsed as a
        // number.
        mTvBalance.setText(userBalance == null ? ""
                : getContext().getString(R.string.mine_balance_format, userBalance.getBalance()));
    }

    public void setMenuData(List<ModuleGroupV3> moduleGroupList) {
        mTopMenu.setMenuData(moduleGroupList);
    }
}
