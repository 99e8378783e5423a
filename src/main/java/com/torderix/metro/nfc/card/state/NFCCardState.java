package com.torderix.metro.nfc.card.state;

import android.content.Context;

/**
 * 每个状态具体执行的内容抽象
 */
public interface NFCCardState {

    /**
     * 检查是否可以加卡
     */
    void check(Context context);

    /**
     * 开始加卡
     */
    void execute(Context context);

}
