package com.torderix.metro.base.mvp.consumer;

import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Result consumer of API calls. An unsuccessful BaseResponse is thrown as ApiException, which
 * RxJava hands to the error consumer.
 */
public class BaseApiResultConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        handleResult(t);
    }

    protected void handleResult(T t) throws Exception {
        if (t instanceof BaseResponse && !((BaseResponse) t).isSuccessfull()) {
            BaseResponse response = (BaseResponse) t;
            throw new ApiException(response.getErrcode(), response.getErrmsg());
        }
    }
}
