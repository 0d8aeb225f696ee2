/*
 * Bridges the whiteboard draw-and-guess game's script calls, under the name "WhiteBoard", to
 * live-bus events. Both start actions record the same tracked click before posting their event;
 * they differ only in the event posted, a plain start or a spend start. Showing the sponsor list
 * posts an event without any tracking.
 */
package com.ixrovio.live.liveroom.common.doric

import android.util.ArrayMap
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "WhiteBoard")
class DrawGuessPlugin(context: DoricContext?) : DoricJavaPlugin(context) {

    /**
     * 首次
     */
    @DoricMethod(name = "startGameAction")
    fun startGameAction() {
        trackStartGameEvent()
        // Tracking runs before the start event is posted.
        LiveHelper.postEvent(LiveEvent.DoodleStart)
    }

    private fun trackStartGameEvent() {
        // Both values are sent as strings, and type is the constant 3 for both start actions.
        val params = ArrayMap<String, String>().apply {
            put("source", LiveRepository.getInstance().source.toString())
            put("type", "3")
        }
        YppTracker.trackClickWithParams("ElementId-5EAHHABC", "PageId-H89A69BG", params)
    }

    /**
     * 再画一次
     */
    @DoricMethod(name = "payAndStartGameAction")
    fun payAndStartGameAction() {
        trackStartGameEvent()
        // Tracks exactly as the first start does, so the tracked data does not tell the two starts
        // apart.
        LiveHelper.postEvent(LiveEvent.DoodleSpendStart)
    }

    /**
     * 打赏送猜力
     */
    @DoricMethod(name = "showSponsorList")
    fun showSponsorList() {
        // Posts an event with no data; its listeners handle the sponsor list.
        LiveHelper.postEvent(LiveEvent.DoodleCleanIncreasePeople)
    }
}
