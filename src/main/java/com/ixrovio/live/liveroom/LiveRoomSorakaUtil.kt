/*
 * Records custom timing traces for the live audience room and the home page through the Soraka
 * singleton, passing this object as owner in every call. Each trace follows the same order: a
 * start method registers the name with recordMonitorByType and records a START, report methods add
 * named STEP records, and end methods add an END. The name string is the only link between a start
 * and its later steps and end, so they must match exactly. The object keeps no state of its own,
 * and call order is left to callers.
 */
package com.ixrovio.live.liveroom

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka

/**
 * <p> 直播间耗时统计
 *
 */
object LiveRoomSorakaUtil {

    /**
     * Opens the LIVE_AUDIENCE trace, which reportFirstRender, reportBizEnterComplete and the
     * quick-play result reports below add steps to.
     */
    fun startAudienceMonitor() {
        Soraka.instance.recordMonitorByType(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE")

        // START records here and in the other start methods pass an empty label and false, while
        // every STEP and END record passes a label and true.
        Soraka.instance.recordMonitorDetailed(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE",
            MonitorSubType.START,
            "",
            false)
    }

    fun reportFirstRender() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE",
                MonitorSubType.STEP,
                "LIVE_EVENT_PLAYER_FIRST_RENDER",
                true)
    }


    /**
     * Opens a trace covering the room view being attached; the two on-create reports below add its
     * milestones and endRoomViewAttachedMonitor closes it.
     */
    fun startRoomViewAttachedMonitor() {
        Soraka.instance.recordMonitorByType(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_MONITOR_LIVE_ROOM_VIEW_ATTACHED")

        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_MONITOR_LIVE_ROOM_VIEW_ATTACHED",
                MonitorSubType.START,
                "",
                false)
    }

    fun reportRoomOnCreateEnd() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_MONITOR_LIVE_ROOM_VIEW_ATTACHED",
                MonitorSubType.STEP,
                "MONITOR_LIVE_ROOM_ON_CREATE_END",
                true)
    }

    fun reportDriverOnCreateEnd() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_MONITOR_LIVE_ROOM_VIEW_ATTACHED",
                MonitorSubType.STEP,
                "MONITOR_LIVE_ROOM_DRIVER_ON_CREATE_END",
                true)
    }


    /**
     * The END label differs from the trace name, so the closing record is told apart from the two
     * steps.
     */
    fun endRoomViewAttachedMonitor() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_MONITOR_LIVE_ROOM_VIEW_ATTACHED",
                MonitorSubType.END,
                "MONITOR_LIVE_ROOM_VIEW_ATTACHED",
                true)
    }

    /**
     * Opens the biz-enter trace that endBizEnterMonitor closes.
     */
    fun startBizEnterMonitor() {
        Soraka.instance.recordMonitorByType(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_BIZ_ENTER")

        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_BIZ_ENTER",
                MonitorSubType.START,
                "",
                false)
    }


    /**
     * The step goes under LIVE_AUDIENCE, not LIVE_AUDIENCE_BIZ_ENTER, so it belongs to the trace
     * opened by startAudienceMonitor.
     */
    fun reportBizEnterComplete() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE",
                MonitorSubType.STEP,
                "LIVE_EVENT_BIZ_ENTER_COMPLETE",
                true)
    }



    fun endBizEnterMonitor() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "LIVE_AUDIENCE_BIZ_ENTER",
                MonitorSubType.END,
                "MONITOR_LIVE_AUDIENCE_BIZ_ENTER_API",
                true)
    }


    /**
     * The home-page trace is separate from all room traces; endHomeMonitor closes it with the
     * recommend-complete label.
     */
    fun startHomeMonitor() {
        Soraka.instance.recordMonitorByType(this,
                MonitorType.CUSTOM,
                "HOME")

        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "HOME",
                MonitorSubType.START,
                "",
                false)
    }

    fun endHomeMonitor() {
        Soraka.instance.recordMonitorDetailed(this,
                MonitorType.CUSTOM,
                "HOME",
                MonitorSubType.END,
                "LIVE_HOME_RECOMMEND_COMPLETE" ,
                true)
    }

    /**
     * 注册QuickPlay快速播放
     */
    fun registerAudienceMonitors() {
        // Registers the audience trace and both play-mode traces up front without recording a
        // START for any of them.
        Soraka.instance.recordMonitorByType(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE")
        Soraka.instance.recordMonitorByType(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE_QUICK_PLAY")
        Soraka.instance.recordMonitorByType(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE_NORMAL_PLAY")

    }


    /**
     * 开始QuickPlay快速播放
     *
     * @param supportQuickPlay 是否支持快速播放
     */
    fun startAudiencePlay(supportQuickPlay: Boolean) {
        // Registers both play-mode names before choosing one, so this method does not depend on
        // registerAudienceMonitors having run.
        Soraka.instance.recordMonitorByType(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE_QUICK_PLAY")
        Soraka.instance.recordMonitorByType(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE_NORMAL_PLAY")

        // Example: true starts LIVE_AUDIENCE_QUICK_PLAY and false starts
        // LIVE_AUDIENCE_NORMAL_PLAY; reportPlayerFirstRender must get the same flag to add its
        // step to that trace.
        Soraka.instance.recordMonitorDetailed(this,
            MonitorType.CUSTOM,
            if (supportQuickPlay) "LIVE_AUDIENCE_QUICK_PLAY" else "LIVE_AUDIENCE_NORMAL_PLAY",
            MonitorSubType.START,
            "",
            false)
    }

    /**
     * PLAYER_FIRST_RENDER 首帧回调时的上报
     *
     * @param supportQuickPlay 是否支持快速播放
     */
    fun reportPlayerFirstRender(supportQuickPlay: Boolean) {
        Soraka.instance.recordMonitorDetailed(this,
            MonitorType.CUSTOM,
            if (supportQuickPlay) "LIVE_AUDIENCE_QUICK_PLAY" else "LIVE_AUDIENCE_NORMAL_PLAY",
            MonitorSubType.STEP,
            "LIVE_EVENT_PLAYER_FIRST_RENDER",
            true)
    }

    /**
     * 快速播放QuickPlay执行时的结果上报
     *
     * @param alreadyRenderSuccess 上报QuickPlay时流是否已经开播
     */
    fun reportQuickPlayRenderResult(alreadyRenderSuccess: Boolean) {
        // Example: true records the step LIVE_AUDIENCE_QUICK_PLAY_ALREADY_RENDER_SUCCESS and false
        // records LIVE_AUDIENCE_QUICK_PLAY_NOT_RENDER_SUCCESS, both on LIVE_AUDIENCE rather than
        // on a play-mode trace.
        Soraka.instance.recordMonitorDetailed(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE",
            MonitorSubType.STEP,
            if (alreadyRenderSuccess) "LIVE_AUDIENCE_QUICK_PLAY_ALREADY_RENDER_SUCCESS" else "LIVE_AUDIENCE_QUICK_PLAY_NOT_RENDER_SUCCESS",
            true)
    }

    /**
     * 快速播放QuickPlay执行异常时的结果上报
     *
     */
    fun reportQuickPlayFailure() {
        // Failure is recorded as a STEP, not an END, on LIVE_AUDIENCE.
        Soraka.instance.recordMonitorDetailed(this,
            MonitorType.CUSTOM,
            "LIVE_AUDIENCE",
            MonitorSubType.STEP,
            "LIVE_AUDIENCE_QUICK_PLAY_FAILURE",
            true)
    }
}
