/*
 * Exposes adventure-game actions to Doric script under the "adventure" module, turning each script
 * call into a live-bus event that other room code reacts to. Script arguments arrive as a
 * JSObject, and their properties are read with toString, so the events carry text values. The
 * avatar-click and reapply handlers also report a click to the tracker with the anchor uid from
 * LiveRepository. None of the methods returns a value to the script.
 */
package com.ixrovio.live.liveroom.common.doric

import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "adventure")
class AdventurePlugin(context: DoricContext?) : DoricJavaPlugin(context) {


    @DoricMethod(name = "startAdventureGame")
    fun startAdventureGame() {
    }

    /**
     * 显示申请列表
     */
    @DoricMethod(name = "showAdventureApplyList")
    fun showAdventureApplyList() {
        // Posts an event with no data; its listeners decide how the application list is shown.
        LiveHelper.postEvent(LiveEvent.AdventureApplyListEvent)
    }

    /**
     * 主播展示修改入场费
     */
    @DoricMethod(name = "showEditApplyFee")
    fun showEditApplyFee() {
        // The integer goes straight into AdventurePanelEvent: this method sends 2, the own-avatar
        // branch of clickAvatar sends 1 and applyAgain sends 4.
        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(2))
    }

    /**
     * 关闭修改入场费的弹层
     */
    @DoricMethod(name = "dismissEditApplyFee")
    fun dismissEditApplyFee(argument: JSObject) {
        // The fee is forwarded as the text form of the JS property and is not parsed into a
        // number, so any check of its format is left to the event's listeners.
        val fee = argument.getProperty("fee").toString()
        LiveHelper.postEvent(LiveEvent.AdventureFeeEvent(fee))
    }

    /**
     * 对战结束，返回房间
     */
    @DoricMethod(name = "endGame")
    fun endGame() {
        LiveHelper.postEvent(LiveEvent.AdventureToEndEvent)

    }

    @DoricMethod(name = "location")
    fun location() {
        LiveHelper.postEvent(LiveEvent.AdventureLocationEvent)
    }

    /**
     * 获取玩家信息
     */
    @DoricMethod(name = "playerInfo")
    fun playerInfo(argument: JSObject) {
        // Both uid and adventureId are read as text and sent together in one event.
        LiveHelper.postEvent(
            LiveEvent.AdventureInfoEvent(
                argument.getProperty("uid").toString(), argument.getProperty("adventureId").toString()
            )
        )

    }

    /**
     * 头像点击
     */
    @DoricMethod(name = "clickAvatar")
    fun clickAvatar(argument: JSObject) {
        val uid = argument.getProperty("uid").toString()
        when {
            // When the clicked uid belongs to the current user, the panel event with code 1 is
            // posted instead of the generic user-click event, so exactly one of the two events
            // goes out per click.
            LiveUserManager.getInstance().isCurrentUser(uid) -> {
                LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(1))
            }
            else -> {
                LiveHelper.postEvent(LiveEvent.UserClickEvent(uid))
            }
        }
        // This early return only skips tracking; one of the events above has already been posted
        // either way.
        if (LiveRepository.getInstance().isCoverTitleSet()) return
        // Reports the click with the anchor uid and the clicked uid as the target.
        YppTracker.trackClickWithParams("ElementId-CE247EBH",
            "PageId-H89A69BG",
            mapOf(
                "anchor_id" to LiveRepository.getInstance().anchorUid,
                "targetUid" to uid
            ))
    }


    /**
     * 人满，重新申请
     */
    @DoricMethod(name = "applyAgain")
    fun applyAgain() {
        LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(4))
        // Tracks after the panel event is posted, passing the anchor uid as a single key-value
        // pair rather than as a map.
        YppTracker.trackClickWithArgs(
            "ElementId-EF94FA5A",
            "PageId-BEA22FC3",
            "anchor_id", LiveRepository.getInstance().anchorUid
        )
    }
}
