/*
 * Recharges the card for the stored order number on a cached background thread and always ends the
 * flow in a FinalState: SUCCESS when the card manager succeeds, EXECUTE_RECHARGE_ERROR otherwise.
 * The final state is marked for sync and for showing the result, and onExecuteResponse is posted
 * to the UI thread afterwards.
 */
package com.torderix.metro.nfc.card.state.execute;

import android.content.Context;

import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.tools.ThreadUtil;

/**
 * 充值.
 */
public class RechargeExecuteState extends BaseExecuteState {

    public RechargeExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void execute(Context context) {
        log("RechargeExecuteState execute start!");
        // Read before the thread switch into a final local that the Runnable captures.
        final String orderNo = NFCCardDataHelper.orderNo;

        ThreadUtil.runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                BaseNFCResponse response = NFCCardManager.getInstance().recharge(orderNo);
                log(String.format("RechargeExecuteState execute called! issueCard response = %1$s", response));

                FinalState finalState;

                if (response.isSuccess()) {
                    finalState = new FinalState(stateOwner, ErrorCode.SUCCESS);
                } else {
                    finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_RECHARGE_ERROR);
                }

                // The card manager's code and message are recorded on both outcomes, so the final
                // state carries them even on success.
                finalState.setRealError(response.getResultCode(), response.getResultMsg());
                finalState.setNeedSync(true);
                finalState.setNeedShowResult(true);
                stateOwner.changeState(finalState);

                // Notification goes to the UI thread only after changeState has set the final
                // state on the worker thread.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateOwner.onExecuteResponse();
                    }
                });
            }
        });
    }
}
