package com.torderix.metro.mine.suzhou.callback;

import com.torderix.metro.mine.suzhou.model.AccountResponse;

/**
 * The account detail after a reload; null when it could not be loaded.
 */
public interface UserInfoCallBack {
    void onExtendAccountInfoChange(AccountResponse.AccountDetailBean userBalance);
}
