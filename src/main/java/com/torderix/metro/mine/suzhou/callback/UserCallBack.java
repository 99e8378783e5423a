package com.torderix.metro.mine.suzhou.callback;

/**
 * Callbacks of user requests.
 */
public interface UserCallBack {

    interface UserInfoRefreshCallBack {
        void onSuccess();

        void onFail();
    }
}
