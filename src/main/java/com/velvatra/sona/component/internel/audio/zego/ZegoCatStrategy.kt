/*
 * Tracks per-stream start and stop events and reports poor audio quality when a recorded stream
 * stops at least three seconds after it started. Event -14001 stores a start time per stream ID,
 * and -14002 takes it back out and compares elapsed wall-clock time. A main-looper Handler routes
 * MSG_CHECK_ONCE to handleMessage, which reports when badQualityCount has reached five and then
 * resets the count. stop() clears pending handler messages and all recorded starts.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.velvatra.sona.component.internel.audio.CatStrategy
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

/**
 * Zego拉流质量策略：流开始后持续3秒及以上才停止时，上报声音质量不佳
 */
internal class ZegoCatStrategy : CatStrategy, Handler.Callback {
    private var badQualityCount = 0
    private val handler = Handler(Looper.getMainLooper(), this)
    var streamStartTimes = mutableMapOf<String, Long>()

    override fun onEvent(event: Int, info: Any?) {
        if (event == -14002) {
            if (info is String) {
                // remove both reads and forgets the start, so a repeated stop for the same ID
                // reports nothing until a new start is recorded.
                val startTime = streamStartTimes.remove(info)
                if (startTime != null) {
                    // For example, a start at 1000 ms and a stop at 4000 ms gives 3000, which
                    // meets the threshold and reports.
                    if (System.currentTimeMillis() - startTime >= 3 * 1000) {
                        reportAudioQuality(-14002)
                    }
                }
            }
        } else if (event == -14001) {
            // 记录流开始的时间
            if (info is String && !streamStartTimes.containsKey(info)) {
                streamStartTimes[info] = System.currentTimeMillis()
            }
        }
    }

    override fun start() {

    }

    override fun stop() {
        handler.removeCallbacksAndMessages(null)
        streamStartTimes.clear()
    }

    private fun reportAudioQuality(event: Int) {

        if (event == -14002 || event == -14001) {
            //声音质量报告
            val sonaReportEvent: SonaReportEvent = SonaReportEvent.Builder().setCode(event)
                    .setSubject("audio")
                    .setReason("声音质量不佳").setContent("断断续续[Zego]")
                    .setType(11).build()
            SonaReport.report(sonaReportEvent)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_CHECK_ONCE) {
            if (badQualityCount >= 5) {
                reportAudioQuality(-14001)
            }
            badQualityCount = 0
            return true
        }
        return false
    }


    companion object {
        const val MSG_CHECK_ONCE = 1
    }
}
