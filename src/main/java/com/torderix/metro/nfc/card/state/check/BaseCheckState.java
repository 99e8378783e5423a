/*
 * Common parent for the check states; it adds nothing beyond BaseState's owner field and log
 * helper.
 */
package com.torderix.metro.nfc.card.state.check;

import com.torderix.metro.nfc.card.state.BaseState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;

public abstract class BaseCheckState extends BaseState {

    public BaseCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }
}
