/*
 * Gson maps account_detail into the nested bean, which stays null when the key is absent;
 * MineModuleManager passes that null on to its callback.
 */
package com.torderix.metro.mine.suzhou.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's account.
 */
public class AccountResponse {
    @SerializedName("account_detail")
    private AccountDetailBean accountDetail;

    public AccountDetailBean getAccountDetail() {
        return accountDetail;
    }

    public static class AccountDetailBean {
        /**
         * Balance in yuan, as text.
         */
        @SerializedName("balance")
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
