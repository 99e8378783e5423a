/*
 * Base for states that carry out an open or read step; check does nothing here, so only subclasses
 * that override it respond to a check call.
 */
package com.torderix.metro.nfc.card.state.execute;

import android.content.Context;

import com.torderix.metro.nfc.card.state.BaseState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;

/**
 * 执行操作开卡或者读卡
 */
public abstract class BaseExecuteState extends BaseState {

    public BaseExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        //do nothing。
    }
}
