/*
 * Terminal state of the check and issue flow, reached on success and failure alike, with the
 * ErrorCode telling them apart. Check states create it, optionally set the sync flag, the
 * show-result flag or the real code and message, and pass it to changeState. Its check and execute
 * do nothing, so the flow stops here.
 */
package com.torderix.metro.nfc.card.state;

import android.content.Context;

import com.torderix.metro.nfc.card.entity.ErrorCode;

/**
 * 检查和发卡流程结束，无论成功失败都走的这个state,只是code不同
 */
public class FinalState implements NFCCardState {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private ErrorCode errorCode;
    protected final NFCCardStateOwner stateOwner;

    //是否需要同步
    private boolean isNeedSync = false;
    //是否需要显示结果页
    private boolean isNeedShowResult = false;

    /////////以下2个属性，是真实错误时使用，需要弹真实的错误信息///////////
    private String realCode;
    private String realMessage;

    public FinalState(NFCCardStateOwner stateOwner, ErrorCode errorCode) {
        this.stateOwner = stateOwner;
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    public void setNeedSync(boolean needSync) {
        isNeedSync = needSync;
    }

    public boolean isNeedShowResult() {
        return isNeedShowResult;
    }

    public void setNeedShowResult(boolean needShowResult) {
        isNeedShowResult = needShowResult;
    }

    /**
     * Both values stay null until this is called, and the two flags stay false until set.
     */
    public void setRealError(String realCode, String realMessage) {
        this.realCode = realCode;
        this.realMessage = realMessage;
    }

    public String getRealCode() {
        return realCode;
    }

    public String getRealMessage() {
        return realMessage;
    }

    /**
     * Left empty because a finished flow has nothing further to check or run.
     */
    @Override
    public void check(Context context) {

    }

    @Override
    public void execute(Context context) {

    }
}
