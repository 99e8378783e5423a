/*
 * Shared base for card states: it holds the owner they report to and switch through. log always
 * uses BaseState's tag, not the subclass name.
 */
package com.torderix.metro.nfc.card.state;

import com.torderix.metro.nfc.card.utils.NFCCardLogUtil;

public abstract class BaseState implements NFCCardState {
    private static final String TAG = BaseState.class.getSimpleName();
    protected final NFCCardStateOwner stateOwner;

    public BaseState(NFCCardStateOwner stateOwner) {
        this.stateOwner = stateOwner;
    }

    protected void log(String msg) {
        NFCCardLogUtil.log(TAG, msg);
    }
}
