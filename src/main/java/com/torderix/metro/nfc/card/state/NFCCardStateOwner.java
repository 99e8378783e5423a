/*
 * Services that the states call back into. A state switches with changeState first, then calls
 * onCheckResponse or onExecuteResponse, and registers request subscriptions through
 * addNetDisposable.
 */
package com.torderix.metro.nfc.card.state;

import com.torderix.metro.base.mvp.BaseView;

import io.reactivex.disposables.Disposable;

/**
 * NFCCardState能使用到所有资源的抽象
 */
public interface NFCCardStateOwner {
    /**
     * 检查结束后回调
     */
    void onCheckResponse();

    /**
     * 执行结束后回调
     */
    void onExecuteResponse();

    /**
     * 切换状态
     */
    void changeState(NFCCardState nfcCardState);

    /**
     * 添加网络Disposable
     */
    void addNetDisposable(Disposable disposable);

    /**
     * Supplies the view that the states hand to BaseApiErrorConsumer when a request fails.
     */
    BaseView getView();

}
