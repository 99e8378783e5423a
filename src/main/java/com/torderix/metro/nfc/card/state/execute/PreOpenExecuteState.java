/*
 * Pre-issues the card for the order number held in NFCCardDataHelper.orderNo, running the card
 * manager call on a cached thread. Success moves the owner to OpenExecuteState; failure moves it
 * to a FinalState with EXECUTE_PRE_OPEN_ERROR, marked for sync and for showing the result.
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

public class PreOpenExecuteState extends BaseExecuteState{

    public PreOpenExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    @Override
    public void execute(Context context) {
        log("PreOpenExecuteState execute start!");
        // Read before the thread switch into a final local that the Runnable captures.
        final String orderNo = NFCCardDataHelper.orderNo;
        ThreadUtil.runOnCachedThread(new Runnable() {
            @Override
            public void run() {
                BaseNFCResponse response = NFCCardManager.getInstance().preIssueCard(orderNo);
                log(String.format("PreOpenExecuteState execute called! preIssueCard response = %1$s", response));

                if (response.isSuccess()) {
                    stateOwner.changeState(new OpenExecuteState(stateOwner));
                } else {
                    FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_PRE_OPEN_ERROR);
                    finalState.setRealError(response.getResultCode(), response.getResultMsg());
                    finalState.setNeedSync(true);
                    finalState.setNeedShowResult(true);
                    stateOwner.changeState(finalState);
                }

                // changeState has already run on the worker thread; only the owner's notification
                // is posted back to the UI thread, after the new state is set.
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
