/*
 * Process-wide flag recording whether the game stream closed the mic; every change is logged, and
 * clearState resets it to false.
 */
package com.ixrovio.livecommon.game.xbox.sug.h5plugin

import com.velvatra.util.log.LogUtil

object SugGameMicStateManager {

    /**
     * Volatile so that a write on one thread is seen by reads on other threads.
     */
    @Volatile
    private var micClosedByGameStream = false

    fun isMicClosedByGameStream(): Boolean = micClosedByGameStream

    fun setMicClosedByGameStream(closed: Boolean) {
        micClosedByGameStream = closed
        LogUtil.i("SugGameMicStateManager", "setMicClosedByGameStream: $closed")
    }

    fun clearState() {
        micClosedByGameStream = false
        LogUtil.i("SugGameMicStateManager", "clearState")
    }
}
