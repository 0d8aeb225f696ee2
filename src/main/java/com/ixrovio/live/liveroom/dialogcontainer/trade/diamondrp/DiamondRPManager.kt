/*
 * Process-wide singleton that decides whether a guide may show in the current room and schedules a
 * delayed report after the gift icon is clicked. hasGuideLimit blocks the guide if markGuideShown
 * already recorded the current room id, or if recordCloseTime ran less than five minutes ago.
 * notifyServiceAfterGiftIconClick reads configLiveData and, for a positive giftRemainDiff,
 * schedules reportSatisfaction for the current room after that many seconds. It returns the
 * Disposable so the caller can cancel the report. All state lives only in memory.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp

import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object DiamondRPManager {
    val configLiveData = MutableLiveData<DiamondRPConfig>()

    // 本地已展示过引导的房间
    private val shownGuideKeys: HashSet<String> = hashSetOf()

    // 上次点击关闭时间
    private var lastCloseTime: Long = -1

    //当前房间 是否开启了引导
    var guideEnabled: Boolean = false

    fun recordCloseTime() {
        AppMethodBeat.i(77526)
        lastCloseTime = System.currentTimeMillis()
        AppMethodBeat.o(77526)
    }

    fun markGuideShown() {
        AppMethodBeat.i(77528)
        val key = LiveRepository.instanceLazy.liveRoomId
        // An empty room id is never stored, so it never counts as already shown.
        if (key.isNotEmpty()) {
            shownGuideKeys.add(key)
        }
        AppMethodBeat.o(77528)
    }

    fun hasGuideLimit(): Boolean {
        AppMethodBeat.i(77524)
        val key = LiveRepository.instanceLazy.liveRoomId
        when {
            shownGuideKeys.contains(key) -> {
                logGuide("hasGuideLimit 本地展示过了")
                AppMethodBeat.o(77524)
                return true
            }
            // -1 means close was never clicked. The window is 300000 ms: a close at time t still
            // blocks at t+299999 but no longer at t+300000.
            lastCloseTime != -1L && System.currentTimeMillis() - lastCloseTime < 5 * 60 * 1000 -> {
                logGuide("hasGuideLimit 点击过关闭按钮")
                AppMethodBeat.o(77524)
                return true
            }
            else -> {
                logGuide("hasGuideLimit false")
                AppMethodBeat.o(77524)
                return false
            }
        }
    }

    fun notifyServiceAfterGiftIconClick(): Disposable? {
        AppMethodBeat.i(77523)
        logGuide("notifyServiceAfterGiftIconClick")
        // With no config posted, nothing is scheduled and null is returned.
        configLiveData.value?.let {
            val diff = it.giftRemainDiff
            logGuide("notifyServiceAfterGiftIconClick $diff")
            // Zero or negative values schedule nothing; a diff of 30 sends the report 30 seconds
            // later.
            if (diff > 0) {
                return runAfterDelay(diff.toLong(), TimeUnit.SECONDS) {
                    AppMethodBeat.i(77516)
                    logGuide("notifyServiceAfterGiftIconClick request")
                    // The room id is read when the delay fires, not when it is scheduled, so a
                    // room switch during the wait reports the new room.
                    LiveApi.reportSatisfaction(LiveRepository.instanceLazy.liveRoomId, 1, 2).subscribe()
                    AppMethodBeat.o(77516)
                }
                    .also {
                        AppMethodBeat.o(77523)
                    }
            }
        }
        AppMethodBeat.o(77523)
        return null
    }

    fun logGuide(msg: String) {
        AppMethodBeat.i(77529)
        LogUtil.i("TradeGuide-RP", " $msg")
        AppMethodBeat.o(77529)
    }
}
