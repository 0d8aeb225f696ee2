/*
 * Decides whether the light trade guide popup should be held back, and schedules delayed
 * satisfaction reports to the server. markGuideShown stores the current room id in an in-memory
 * set, and recordCloseClick stamps the time of a close click. hasGuideLimit reads both values, so
 * callers record shows and closes through those methods and query hasGuideLimit before showing the
 * guide. The three schedule methods read a delay in seconds from LightTradeGuideConfig. They
 * return the Disposable of a delayed report, or null when there is no config or no positive delay.
 * State is held only in memory in this singleton and is never cleared here.
 */
package com.ixrovio.live.liveroom.dialogcontainer.trade.light

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object LightTradeGuideManager {
    val instance: LightTradeGuideManager = this

    //live_room_id为变量
    private val shownGuides = hashSetOf<String>()

    //变量 关闭按钮点击时间
    private var closeClickTime = -1L
    //记录关闭按钮点击时间
    fun recordCloseClick() {
        // When the dispatcher reports the call as supported, the method returns without recording
        // the time.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 4).isSupported) {
            return
        }
        AppMethodBeat.i(78267)
        closeClickTime = System.currentTimeMillis()
        AppMethodBeat.o(78267)
    }

    //记录此直播间已经展示了一次引导弹窗
    fun markGuideShown() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 5).isSupported) {
            return
        }
        AppMethodBeat.i(78269)
        val liveRoomId = LiveRepository.instanceLazy.liveRoomId
        // An empty room id is not stored, so a guide shown before the room id is known is not
        // remembered.
        if (liveRoomId.isNotEmpty()) {
            shownGuides.add(liveRoomId)
        }
        AppMethodBeat.o(78269)
    }

    //外部判断 直播间有没有展示过引导弹窗  是否点击过关闭
    fun hasGuideLimit(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(78265)
        val liveRoomId = LiveRepository.instanceLazy.liveRoomId
        //本地展示过
        if (shownGuides.contains(liveRoomId)) {
            log("hasGuideLimit 本地展示过了")
            AppMethodBeat.o(78265)
            return true
        }
        //点击关闭之后的5分钟内
        if (closeClickTime != -1L) {
            val diff = System.currentTimeMillis() - closeClickTime
            // The window is 5*60*1000 = 300000 ms. For example, with a close at t, a query at
            // t+299999 returns true and a query at t+300000 falls through to false.
            if (diff < 5 * 60 * 1000) {
                log("hasGuideLimit 点击过关闭按钮")
                AppMethodBeat.o(78265)
                return true
            }
        }
        log("hasGuideLimit false")
        AppMethodBeat.o(78265)
        return false
    }
    //通知隐藏后按配置延时上报服务端的定时任务
    fun scheduleNotifyHideRequest(): Disposable? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable?
        }
        AppMethodBeat.i(78260)
        log("notifyServiceAfterNotifyHide")
        val liveTradeGuideConfig =
            Provider.instance.acquire(LightTradeGuideConfig::class.java)
        if (liveTradeGuideConfig != null) {
            // The config value is read as seconds when the task is scheduled.
            val delay = liveTradeGuideConfig.fansDisappearDiff.toLong()
            log("notifyServiceAfterNotifyHide $delay")
            // A zero or negative delay schedules nothing and returns null.
            if (delay > 0) {
                // The room id is read when the task fires, not when it is scheduled. The caller
                // can dispose the returned handle to cancel the report before it is sent.
                val runAfterDelay = runAfterDelay(delay, TimeUnit.SECONDS) {
                    log("notifyServiceAfterNotifyHide request")
                    LiveApi.instance.reportSatisfaction(
                        LiveRepository.instanceLazy.liveRoomId,
                        2, 1
                    ).subscribe()
                }
                // Every return path closes with the same id that was opened above.
                AppMethodBeat.o(78260)
                return runAfterDelay
            }
        }
        AppMethodBeat.o(78260)
        return null
    }

    //点击礼物图标后按配置延时上报服务端的定时任务
    fun scheduleGiftIconRequest(): Disposable? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable?
        }
        AppMethodBeat.i(78262)
        log("notifyServiceAfterGiftIconClick")
        val liveTradeGuideConfig =
            Provider.instance.acquire(LightTradeGuideConfig::class.java)
        if (liveTradeGuideConfig != null) {
            // The flow matches scheduleNotifyHideRequest, but the delay comes from giftRemainDiff
            // and the report's second argument is 1.
            val delay = liveTradeGuideConfig.giftRemainDiff.toLong()
            log("notifyServiceAfterGiftIconClick $delay")
            if (delay > 0) {
                val runAfterDelay = runAfterDelay(delay, TimeUnit.SECONDS) {
                    log("notifyServiceAfterGiftIconClick request")
                    LiveApi.instance.reportSatisfaction(
                        LiveRepository.instanceLazy.liveRoomId,
                        1, 1
                    ).subscribe()
                }
                AppMethodBeat.o(78262)
                return runAfterDelay
            }
        }
        AppMethodBeat.o(78262)
        return null
    }

    //领取钻石红包后按配置延时上报服务端的定时任务
    fun scheduleDiamondRpRequest(): Disposable? {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5160, 2)
        if (patchResult.isSupported) {
            return patchResult.result as Disposable?
        }
        AppMethodBeat.i(78264)
        log("notifyServiceAfterDiamondRPReceive")
        val liveTradeGuideConfig =
            Provider.instance.acquire(LightTradeGuideConfig::class.java)
        if (liveTradeGuideConfig != null) {
            // The flow matches the other schedule methods, but the delay comes from
            // redPacketRemainDiff and the report's second argument is 4.
            val delay = liveTradeGuideConfig.redPacketRemainDiff.toLong()
            log("notifyServiceAfterDiamondRPReceive $delay")
            if (delay > 0) {
                val runAfterDelay = runAfterDelay(delay, TimeUnit.SECONDS) {
                    log("notifyServiceAfterDiamondRPReceive request")
                    LiveApi.instance.reportSatisfaction(
                        LiveRepository.instanceLazy.liveRoomId,
                        4, 1
                    ).subscribe()
                }
                AppMethodBeat.o(78264)
                return runAfterDelay
            }
        }
        AppMethodBeat.o(78264)
        return null
    }

    /**
     * Writes under one fixed tag with a leading space, so all guide messages can be filtered
     * together.
     */
    fun log(msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 5160, 6).isSupported) {
            return
        }
        AppMethodBeat.i(78271)
        LogUtil.i("TradeGuide-L", " $msg")
        AppMethodBeat.o(78271)
    }
}
