/*
 * Asks NFCCardManager synchronously for the service status. Success moves to OpenStatusCheckState;
 * failure ends in FinalState carrying the manager's own result code and message. execute ends the
 * flow with a result page.
 */
package com.torderix.metro.nfc.card.state.check;

import android.content.Context;

import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;

/**
 * 检查服务状态
 */
public class LocalServiceCheckState extends BaseCheckState {


    public LocalServiceCheckState(NFCCardStateOwner stateOwner) {
        super(stateOwner);

    }

    @Override
    public void check(Context context) {
        log("LocalServiceCheckState check start!");
        // This is a blocking call on the caller's thread. The response must be non-null, because
        // isSuccess is read without a null check.
        BaseNFCResponse nfcResponse = NFCCardManager.getInstance().checkServiceStatus();
        log(String.format("LocalServiceCheckState check called! checkServiceStatus response = %1$s", nfcResponse));
        if (nfcResponse.isSuccess()) {
            stateOwner.changeState(new OpenStatusCheckState(stateOwner));
        } else {
            FinalState finalState = new FinalState(stateOwner, ErrorCode.CHECK_NFC_SERVICE_ERROR);
            // Keeps the manager's result code and message, so the real error can be shown and not
            // only the generic code.
            finalState.setRealError(nfcResponse.getResultCode(), nfcResponse.getResultMsg());
            stateOwner.changeState(finalState);
        }
        stateOwner.onCheckResponse();
    }

    @Override
    public void execute(Context context) {
        log("LocalServiceCheckState execute called!");
        FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_NFC_SERVICE_ERROR);
        // Flags the final state so that a result page is shown for this failure.
        finalState.setNeedShowResult(true);
        stateOwner.changeState(finalState);
        stateOwner.onExecuteResponse();
    }
}
