/*
 * Queries the transit card's details from the card manager and, on success, stores the card info,
 * card number and a formatted current time in NFCCardDataHelper. check and execute run the same
 * query but lead to different states: check ends in a FinalState and reports through
 * onCheckResponse, while execute moves on to RechargeExecuteState on success and reports through
 * onExecuteResponse.
 */
package com.torderix.metro.nfc.card.state.execute;

import android.content.Context;

import com.torderix.metro.nfc.card.NFCCardDataHelper;
import com.torderix.metro.nfc.card.NFCCardManager;
import com.torderix.metro.nfc.card.entity.BaseNFCResponse;
import com.torderix.metro.nfc.card.entity.CardInfoResult;
import com.torderix.metro.nfc.card.entity.ErrorCode;
import com.torderix.metro.nfc.card.state.FinalState;
import com.torderix.metro.nfc.card.state.NFCCardStateOwner;
import com.torderix.metro.nfc.card.utils.NFCCardUtil;

/**
 * 获取一卡通卡信息.
 */
public class NFCCardInfoExecuteState extends BaseExecuteState {

    public NFCCardInfoExecuteState(NFCCardStateOwner stateOwner) {
        super(stateOwner);
    }

    /**
     * Overrides the empty base check; its final state is marked for sync but not for showing a
     * result to the user.
     */
    @Override
    public void check(Context context) {
        log("NFCCardInfoExecuteState check start!");

        BaseNFCResponse<CardInfoResult> response = NFCCardManager.getInstance().queryTrafficCardInfo();
        log(String.format("NFCCardInfoExecuteState check called! queryTrafficCardInfo response = %1$s", response));

        FinalState finalState;

        if (response.isSuccess()) {
            NFCCardDataHelper.nfcCardInfo = response.getData();
            NFCCardDataHelper.cardNo = response.getData().getCardNo();
            // The moment of this successful read is recorded as openTime, formatted by
            // NFCCardUtil.
            NFCCardDataHelper.openTime = NFCCardUtil.formatTime(System.currentTimeMillis());
            finalState = new FinalState(stateOwner, ErrorCode.SUCCESS);
        } else {
            finalState = new FinalState(stateOwner, ErrorCode.CHECK_NFC_CARD_INFO_ERROR);
        }

        // The card manager's code and message are stored on success too, so the final state
        // carries its result either way.
        finalState.setRealError(response.getResultCode(), response.getResultMsg());
        finalState.setNeedSync(true);
        stateOwner.changeState(finalState);
        stateOwner.onCheckResponse();
    }

    @Override
    public void execute(Context context) {
        log("NFCCardInfoExecuteState execute start!");

        BaseNFCResponse<CardInfoResult> response = NFCCardManager.getInstance().queryTrafficCardInfo();
        log(String.format("NFCCardInfoExecuteState execute called! queryTrafficCardInfo response = %1$s", response));

        if (response.isSuccess()) {
            NFCCardDataHelper.nfcCardInfo = response.getData();
            NFCCardDataHelper.cardNo = response.getData().getCardNo();
            NFCCardDataHelper.openTime = NFCCardUtil.formatTime(System.currentTimeMillis());
            // During execute a successful read does not end the flow but leads to recharge with
            // the same stored order number.
            stateOwner.changeState(new RechargeExecuteState(stateOwner));
        } else {
            FinalState finalState = new FinalState(stateOwner, ErrorCode.EXECUTE_NFC_CARD_INFO_ERROR);
            finalState.setRealError(response.getResultCode(), response.getResultMsg());
            finalState.setNeedShowResult(true);
            finalState.setNeedSync(true);
            stateOwner.changeState(finalState);
        }

        stateOwner.onExecuteResponse();
    }
}
