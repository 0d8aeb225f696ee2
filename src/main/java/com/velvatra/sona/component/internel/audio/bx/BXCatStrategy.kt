/*
 * Tracks playback stalls per stream id and reports the long ones. A -14001 event records a start
 * time for an id; a matching -14002 removes it and reports a -14002 event if at least three
 * seconds passed. stop clears pending handler messages and all recorded times.
 */
package com.velvatra.sona.component.internel.audio.bx

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velvatra.sona.component.internel.audio.CatStrategy
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

class BXCatStrategy : CatStrategy, Handler.Callback {
    private val handler = Handler(Looper.getMainLooper(), this)
    private var count = 0
    private var startTimes: MutableMap<String, Long> = mutableMapOf()

    override fun start() {
    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
        startTimes.clear()
    }

    override fun onEvent(event: Int, any: Any?) {
        // -14001 记录卡顿开始时间，-14002 结束时计算卡顿时长
        if (event == -14001 && any is String) {
            // Only the first start per id is kept, so a repeated start event does not shorten the
            // measured stall.
            if (!startTimes.containsKey(any)) startTimes[any] = System.currentTimeMillis()
        } else if (event == -14002 && any is String) {
            startTimes.remove(any)?.let {
                // Example: a start at 10000 ms and an end at 13500 ms gives 3500, which is at
                // least 3000, so it reports. An end with no recorded start is ignored.
                if (System.currentTimeMillis() - it >= 3 * 1000) reportEvent(-14002)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 1) return false
        if (count >= 5) reportEvent(-14001)
        count = 0
        return true
    }

    private fun reportEvent(event: Int) {
        if (event == -14002 || event == -14001) {
            val dependReportEvent =
                SonaReportEvent.Builder()
                    .setCode(event)
                    .setSubject("audio")
                    .setReason("声音质量不佳")
                    .setContent("断断续续[自建播放器]")
                    .setType(11)
                    .build()
            SonaReport.report(dependReportEvent)
        }
    }
}
