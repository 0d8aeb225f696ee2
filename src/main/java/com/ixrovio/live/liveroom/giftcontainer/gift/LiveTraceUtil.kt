/*
 * Reports live-room analytics events through YppTracker, and late gift rewards through Soraka.
 * Each track method builds a LinkedHashMap of string properties, so keys go out in insertion
 * order. Most values are read from LiveRepository.instance (anchor id, category id, room id). The
 * map is sent with a fixed element id and page id. The methods share no state beyond reading that
 * repository, and each body sits between AppMethodBeat.i and AppMethodBeat.o calls that use the
 * same number.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker

object LiveTraceUtil {


    /**
     * Subtracts the message timeStamp from the local millisecond clock, and reports only when the
     * gap is above 5000. For example, timeStamp 1000 with now 7000 gives 6000 and is reported,
     * while a gap of exactly 5000 is not. If the device clock is behind, the difference is
     * negative and nothing is sent.
     */
    fun checkRewardTimeout(rewardMessage: GiftRewardMessage) {
        AppMethodBeat.i(5852)
        val difference = System.currentTimeMillis() - rewardMessage.timeStamp
        if (difference > 5000) {
            Soraka.report(
                "LIVE_AUDIENCE",
                "REWARD_GIFT_TIMEOUT",
                "XXQ:礼物打赏超时",
                "RewardTimeOut：uid = ${rewardMessage.uid},receiveId=${rewardMessage.recUid},giftId = ${rewardMessage.giftId},serverTime = ${rewardMessage.timeStamp},difference = $difference"
            )
        }
        AppMethodBeat.o(5852)
    }

    /**
     * Sends the anchor id and highlight type; trackHighlightHidden builds the same map and differs
     * only in its element id.
     */
    fun trackHighlightShown(highlightType: Int) {
        AppMethodBeat.i(5849)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        properties["highlightType"] = highlightType.toString()
        YppTracker.trackEvent("ElementId-2C9CDG63", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5849)
    }

    fun trackHighlightHidden(highlightType: Int) {
        AppMethodBeat.i(5849)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        properties["highlightType"] = highlightType.toString()
        YppTracker.trackEvent("ElementId-5A37E8H2", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5849)
    }

    fun trackCombo(combo: Int) {
        AppMethodBeat.i(5849)
        // Only combos of exactly 3, 5, 10, 30, 50 or 100 produce an event, so combo 4 or 31 sends
        // nothing, though the AppMethodBeat calls still run.
        if (listOf(3, 5, 10, 30,50,100).contains(combo)) {
            val properties = LinkedHashMap<String, String>()
            properties["combo"] = combo.toString()
            YppTracker.trackEvent("ElementId-A8E49ABB", "PageId-H89A69BG", properties)
        }
        AppMethodBeat.o(5849)
    }

    fun trackNobelLevel(nobelLevel: Int) {
        AppMethodBeat.i(5849)
        val properties = LinkedHashMap<String, String>()
        properties["nobelLevel"] = nobelLevel.toString()
        YppTracker.trackEvent("ElementId-3BC4BD9G", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5849)
    }

    /**
     * Uses the caller's room id without any fallback, and shares its page id only with
     * trackRoomExpose.
     */
    fun trackRoomEnter(liveRoomId: String) {
        AppMethodBeat.i(5847)
        val properties = LinkedHashMap<String, String>()
        properties["roomId"] = liveRoomId
        YppTracker.trackEvent("ElementId-AEH75836", "PageId-37A2788F",properties)
        AppMethodBeat.o(5847)

    }

    /**
     * A null roomId falls back to the room currently held in LiveRepository.
     */
    fun trackRoomExpose(roomId: String?) {
        AppMethodBeat.i(5847)
        val properties = LinkedHashMap<String, String>()
        properties["roomId"] = roomId ?: LiveRepository.instance.liveRoomId
        YppTracker.trackEvent("ElementId-9BH8G2AF", "PageId-37A2788F", properties)
        AppMethodBeat.o(5847)
    }

    /**
     * Same null fallback as trackRoomExpose, but sent under the page id shared by the other events
     * here.
     */
    fun trackRoomClick(roomId: String?) {
        AppMethodBeat.i(5847)
        val properties = LinkedHashMap<String, String>()
        properties["roomId"] = roomId ?: LiveRepository.instance.liveRoomId
        YppTracker.trackEvent("ElementId-F438983D", "PageId-H89A69BG",properties)
        AppMethodBeat.o(5847)
    }

    /**
     * Called by RewardErrorDialogClickListener after the callback, for dialogs created with
     * traceEntry set to true.
     */
    fun trackRoomEntry() {
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        YppTracker.trackEvent("ElementId-25FEF965", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }

    fun trackButtonClick(buttonName: String) {
        AppMethodBeat.i(5847)
        val properties = LinkedHashMap<String, String>()
        properties["buttonName"] = buttonName
        YppTracker.trackEvent("ElementId-92H28HBF", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5847)
    }

    /**
     * Because pageNum has a default but comes first, callers that omit it must name tabId. For
     * example, trackPageList(tabId = 2) sends pageNum "0". The keys use the upper-case ID
     * spelling, as in trackRoomInfo, whereas other events use anchorId or anchor_id, so copy the
     * exact key for each event.
     */
    fun trackPageList(pageNum: Int = 0, tabId: Int) {
        AppMethodBeat.i(5850)
        val properties = LinkedHashMap<String, String>()
        properties["anchorID"] = LiveRepository.instance.anchorId
        properties["categoryID"] = LiveRepository.instance.categoryId.toString()
        properties["roomID"] = LiveRepository.instance.liveRoomId
        properties["tabID"] = tabId.toString()
        properties["pageNum"] = pageNum.toString()
        YppTracker.trackEvent("ElementId-8F63ABFF", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5850)
    }

    fun trackStatus(status: Int) {
        AppMethodBeat.i(5849)
        // Any Throwable from reading the repository or tracking is swallowed here, so
        // AppMethodBeat.o still runs and the caller never sees the failure.
        try {
            val properties = LinkedHashMap<String, String>()
            properties["categoryId"] = LiveRepository.instance.categoryId.toString()
            properties["anchorId"] = LiveRepository.instance.anchorId
            properties["status"] = status.toString()
            YppTracker.trackEvent("ElementId-B4569G62", "PageId-H89A69BG", properties)
        } catch (ignored: Throwable) {
        }
        AppMethodBeat.o(5849)
    }

    fun trackRoomInfo() {
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchorID"] = LiveRepository.instance.anchorId
        properties["categoryID"] = LiveRepository.instance.categoryId.toString()
        properties["roomID"] = LiveRepository.instance.liveRoomId
        YppTracker.trackEvent("ElementId-5A9FF942", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }

    fun trackCategoryRoom() {
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["categoryID"] = LiveRepository.instance.categoryId.toString()
        properties["roomID"] = LiveRepository.instance.liveRoomId
        YppTracker.trackEvent("ElementId-93G82523", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }


    fun trackGiftSend(giftId: String?, type: String) {
        AppMethodBeat.i(5848)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        properties["type"] = type
        // A null giftId is sent as an empty string, keeping every value a String.
        properties["giftId"] = giftId ?: ""
        properties["categoryId"] = LiveRepository.instance.categoryId.toString()
        YppTracker.trackEvent("ElementId-HF7ABE43", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5848)
    }


    fun trackCategoryView() {
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        properties["categoryId"] = LiveRepository.instance.categoryId.toString()
        YppTracker.trackEvent("ElementId-3F85B4A5", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }

    /**
     * The anchor key here is anchor_id, as in trackPanelOpen and trackClose, not anchorId.
     */
    fun trackResourceClick(resource: String) {
        AppMethodBeat.i(5847)
        val properties = LinkedHashMap<String, String>()
        properties["resource"] = resource
        properties["anchor_id"] = LiveRepository.instance.anchorId
        YppTracker.trackEvent("ElementId-8H94ABH6", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5847)
    }


    fun trackPanelOpen(){
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchor_id"] = LiveRepository.instance.anchorId
        YppTracker.trackEvent("ElementId-H7E7GDBC", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }

    fun trackAnchorTap(){
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchorId"] = LiveRepository.instance.anchorId
        YppTracker.trackEvent("ElementId-DB43EB34", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }

    fun trackPageView(){
        AppMethodBeat.i(5846)
        // Sends the event with a null property map rather than an empty one.
        YppTracker.trackEvent("ElementId-H79786CF", "PageId-H89A69BG", null)
        AppMethodBeat.o(5846)
    }

    fun trackClose(){
        AppMethodBeat.i(5846)
        val properties = LinkedHashMap<String, String>()
        properties["anchor_id"] = LiveRepository.instance.anchorId
        YppTracker.trackEvent("ElementId-885685G8", "PageId-H89A69BG", properties)
        AppMethodBeat.o(5846)
    }


}
