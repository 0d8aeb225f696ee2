/*
 * Flags repeated buffering. A second loading timestamp within one minute of the window's first one
 * returns true, and after that every call returns false for five minutes. All state lives in this
 * single shared object.
 */
package com.ixrovio.live.liveroom.playercontainer.main

object PlayerBufferingDetector {
    private var lastTriggerTime = 0L
    private var lastLoadingTs = 0L
    private var loadingCount = 0

    fun checkBuffering(curLoadingTs: Long): Boolean {
        if (System.currentTimeMillis() - lastTriggerTime < 1000 * 60 * 5) {
            return false
        }
        // For example, loads at 10000 and 40000 ms: the first call starts the window and the
        // second makes the count 2, which returns true.
        if (curLoadingTs - lastLoadingTs < 1000 * 60) {
            ++loadingCount
            if (loadingCount >= 2) {
                lastTriggerTime = System.currentTimeMillis()
                lastLoadingTs = 0
                loadingCount = 0
                return true
            }
        } else {
            lastLoadingTs = curLoadingTs
            loadingCount = 1
        }
        return false
    }
}
