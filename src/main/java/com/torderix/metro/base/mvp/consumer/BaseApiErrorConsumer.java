package com.torderix.metro.base.mvp.consumer;

import android.content.Context;
import android.util.Log;

import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.network.exception.ApiException;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of API calls; tells an ApiException (the server refused) from other failures.
 */
public class BaseApiErrorConsumer<T extends Throwable> implements Consumer<T> {
    private static final String TAG = BaseApiErrorConsumer.class.getSimpleName();

    /**
     * The context and view the failure belongs to; the base handling only logs it.
     */
    public BaseApiErrorConsumer(Context context, BaseView view) {
    }

    @Override
    public void accept(T throwable) throws Exception {
        handleError(throwable, throwable instanceof ApiException);
    }

    protected void handleError(T throwable, boolean isApiException) throws Exception {
        Log.w(TAG, "api error, isApiException=" + isApiException, throwable);
    }
}
