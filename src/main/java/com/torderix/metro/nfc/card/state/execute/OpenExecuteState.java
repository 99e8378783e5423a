/*
 * Issues the card for the order number in NFCCardDataHelper.orderNo on a cached background thread,
 * then picks the next state from the result: NFCCardInfoExecuteState on success,
 * BwtOpenExecuteState to fetch a new order number when the result code matches
 * ERROR_ORDER_INVALID, otherwise a FinalState with EXECUTE_OPEN_ERROR. The state is changed on the
 * worker thread, and onExecuteResponse is then posted to the UI thread.
 */
package com.torderix.metro.nfc.card.state.execute;

import android.content.Context;

import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.entity.HUAWEIError;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.tools.ThreadUtil;

public class OpenExecuteState extends BaseExecuteState{
    private HUAWEIError orderNoInvalid = HUAWEIError.ERROR_ORDER_INVALID;

    public OpenExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void execute(Context context) {
        log("OpenExecuteState execute start!");
        // The order number is read on the calling thread before the work starts, and the Runnable
        // uses this final copy.
        final String orderNo = NFCCardDataHelper.orderNo;
        ThreadUtil.runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                BaseNFCResponse response = NFCCardManager.getInstance().issueCard(orderNo);
                log(String.format("OpenExecuteState execute called! issueCard response = %1$s", response));

                if (response.isSuccess()) {
                    stateOwner.changeState(new NFCCardInfoExecuteState(stateOwner));
                } else if (checkNeedNewOrderNO(response)) {
                    // Going back to BwtOpenExecuteState repeats the server request, pre-issue and
                    // issue steps with a new order number.
                    stateOwner.changeState(new BwtOpenExecuteState(stateOwner));
                } else {
                    FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_OPEN_ERROR);
                    finalState.setRealError(response.getResultCode(), response.getResultMsg());
                    finalState.setNeedSync(true);
                    finalState.setNeedShowResult(true);
                    stateOwner.changeState(finalState);
                }

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateOwner.onExecuteResponse();
                    }
                });
            }
        });
    }

    private boolean checkNeedNewOrderNO(BaseNFCResponse response) {
        return orderNoInvalid.isEquals(response.getResultCode());
    }
}
