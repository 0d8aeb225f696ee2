/*
 * Sends live-room click events to YppTracker, each method pairing fixed element and page ids with
 * a few string parameters, either as a map or as a single key and value. Methods that tag the live
 * type read it from the LiveRepository singleton at call time, so the value follows the room's
 * current state. No state is kept between calls and they can be made in any order.
 */
package com.ixrovio.streaming.screen.util

import android.util.ArrayMap
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.QuickGreetMessage
import com.ixrovio.live.liveroom.LiveTraceUtil
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker

/** 直播间埋点 */
object StmTraceUtils {

    /** 上报回复内容 */
    fun trackReply(reply: String) {
        val map: MutableMap<String, String> = ArrayMap()
        map["reply"] = reply
        YppTracker.trackClickWithParams(
            "ElementId-792C5538",
            "PageId-4D5DFHCC",
            map
        )
    }

    /** 按钮点击 */
    fun trackButtonClick(btnType: String) {
        val repository: LiveRepository = LiveRepository.getInstanceLazy()
        val map: MutableMap<String, String> = ArrayMap()
        map["btnType"] = btnType
        // liveType is "1" when the repository reports a video live type and "2" for every other
        // type.
        map["liveType"] = if (repository.getLiveTypeEnum().isVideo) "1" else "2"
        YppTracker.trackClickWithParams(
            "ElementId-57ECB5BH",
            "PageId-4D5DFHCC",
            map
        )
    }

    /** 关闭麦克风 */
    fun trackMicOff() {
        val repository: LiveRepository = LiveRepository.getInstanceLazy()
        val map: MutableMap<String, String> = ArrayMap()
        // Shares its element id with trackMicOn, so the btnType value is the only thing that tells
        // the two events apart.
        map["btnType"] = "1"
        map["userType"] = "0"
        map["microType"] = if (repository.getLiveTypeEnum().isVideo) "1" else "2"
        YppTracker.trackClickWithParams(
            "ElementId-38DE7947",
            "PageId-4D5DFHCC",
            map
        )
    }

    /** 连麦埋点类型 */
    fun trackMicType() {
        // Unlike trackMicOff and trackMicOn, microType is always "1" here and does not depend on
        // the live type.
        YppTracker.trackClickWithArgs(
            "ElementId-88G55277",
            "PageId-4D5DFHCC",
            "microType",
            "1"
        )
    }

    /** 开启麦克风 */
    fun trackMicOn() {
        val repository: LiveRepository = LiveRepository.getInstanceLazy()
        val map: MutableMap<String, String> = ArrayMap()
        map["btnType"] = "0"
        map["userType"] = "0"
        map["microType"] = if (repository.getLiveTypeEnum().isVideo) "1" else "2"
        YppTracker.trackClickWithParams(
            "ElementId-38DE7947",
            "PageId-4D5DFHCC",
            map
        )
    }

    /** 快捷打招呼埋点，userList 大于1则是多人 */
    fun trackQuickGreet(message: QuickGreetMessage?) {
        // Uses a different page id from the other events; type is "1" only when intOrZero of the
        // user list size exceeds 1, so three users give "1" and one user gives "0".
        YppTracker.trackClickWithParams(
            "ElementId-7F834DA7",
            "PageId-36DBC435",
            mapOf(
                "liveRoomType" to LiveTraceUtil.getLiveRoomTypeName(),
                "scene" to ((message?.scene).intOrZero).toString(),
                "type" to ((if ((message?.userList?.size).intOrZero <= 1) "0" else "1"))
            )
        )
    }

    /** 关闭接受连麦 */
    fun traceCloseAcceptLink() {
        // btnType "1" marks switching off and "0" switching on, as in trackMicOff and trackMicOn.
        YppTracker.trackClickWithArgs(
            "ElementId-ACCLNK00",
            "PageId-4D5DFHCC",
            "btnType",
            "1"
        )
    }

    /** 打开接受连麦 */
    fun traceOpenAcceptLink() {
        // Uses the same element id as traceCloseAcceptLink, and only btnType tells the two events
        // apart.
        YppTracker.trackClickWithArgs(
            "ElementId-ACCLNK00",
            "PageId-4D5DFHCC",
            "btnType",
            "0"
        )
    }

}
