/*
 * Tags preload log lines with "[BeautyPreload]" and keeps per-key timing and count maps, both
 * ordered by insertion.
 */
package com.ixrovio.beauty.utils

import com.velvatra.util.log.LogUtil
import java.util.LinkedHashMap

object BeautyDebugUtil {
    fun logPreload(message: String?) {
        LogUtil.i("[BeautyPreload] $message")
    }

    private var timings = LinkedHashMap<String, Long>()

    private val frameCounter = FrameCounter()

    private class FrameCounter() {
        private val interval = 5
        private var counts = LinkedHashMap<String, Long>(3)

    }

}
