/*
 * Logs a line when the adventure end-game request reports an error, after the base class has
 * handled that error.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.util.log.LogUtil

class AdventureEndSubscriber : XxqResultSubscriber<Boolean>() {
    override fun reportError(reason: String) {
        super.reportError(reason)
        LogUtil.i("[LiveRoom][game] game error ADVENTURE结束游戏接口失败")
    }
}
