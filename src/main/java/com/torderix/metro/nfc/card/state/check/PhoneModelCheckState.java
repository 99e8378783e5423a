/*
 * Lets only devices that NFCPhoneModelUtil reports as EMUI continue to LocalServiceCheckState;
 * others end in FinalState with CHECK_PHONE_MODEL_ERROR. execute ends the flow with
 * EXECUTE_PHONE_MODEL_ERROR and a result page.
 */
package com.torderix.metro.nfc.card.state.check;

import android.content.Context;

import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.utils.NFCPhoneModelUtil;

/**
 * 手机状态检查
 */
public class PhoneModelCheckState extends BaseCheckState {


    public PhoneModelCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void check(Context context) {
        log("PhoneModelCheckState check called!");
        if (NFCPhoneModelUtil.isEMUI()) {
            //本地服务检查
            stateOwner.changeState(new LocalServiceCheckState(stateOwner));
        } else {
            FinalState state = new FinalState(stateOwner, ErrorCode.CHECK_PHONE_MODEL_ERROR);
            stateOwner.changeState(state);
        }
        // The owner is notified after changeState in both branches, so it reads the new state.
        stateOwner.onCheckResponse();
    }

    @Override
    public void execute(Context context) {
        log("PhoneModelCheckState execute called!");
        FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_PHONE_MODEL_ERROR);
        // Flags the final state so that a result page is shown for an unsupported phone.
        finalState.setNeedShowResult(true);
        stateOwner.changeState(finalState);
        stateOwner.onExecuteResponse();
    }
}
