/*
 * Sends live-room click events to YppTracker. Most report methods send one event with a fixed
 * element id and page id. Some parameters come from the caller. Others are read at call time from
 * the LiveRepository singleton (anchor, room, category, source, fans club) or from
 * LiveUserManager, IMSdk or EffectTradeGuideManager. The object holds no fields, so each event
 * reflects those singletons as they are when the method runs. The helpers getLiveRoomTypeCode,
 * getLiveRoomTypeName, getMessageScene, getPayChannelCode and isCreatorConfig turn repository or
 * input values into the string codes that several reports share. A few reports filter first:
 * reportCombo sends only on listed counts, the emoticon reports return early under creator config,
 * and reportCategory returns early on a null id.
 */
package com.ixrovio.live.liveroom

import android.util.ArrayMap
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.pickValue
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideManager
import com.velvatra.tracker.YppTracker

object LiveTraceUtil {

    /**
     * The reportSimple methods take no arguments and build no data. Some call trackClickWithParams
     * with a null map and others call plain trackClick. Otherwise they differ only in the element
     * and page ids they send.
     */
    fun reportSimpleB() {
        YppTracker.trackClickWithParams("ElementId-H79786CF", "PageId-H89A69BG", null)
    }

    fun reportSimpleF() {
        YppTracker.trackClick("ElementId-H9B7C962", "PageId-H89A69BG")
    }

    fun reportSimpleG() {
        YppTracker.trackClick("ElementId-DB98C7A7", "PageId-36DBC435")
    }

    fun reportSimpleL() {
        YppTracker.trackClickWithParams("ElementId-ABDFAH5B", "PageId-H89A69BG", null)
    }

    fun reportSimpleM() {
        YppTracker.trackClickWithParams("ElementId-7F8DGE5D", "PageId-H89A69BG", null)
    }

    fun reportSimpleS() {
        YppTracker.trackClickWithParams("ElementId-A3996EDC", "PageId-H89A69BG", null)
    }

    fun reportSimpleT() {
        YppTracker.trackClickWithParams("ElementId-E6ABEFA3", "PageId-H89A69BG", null)
    }

    fun reportSimpleU() {
        YppTracker.trackClickWithParams("ElementId-5359FFC4", "PageId-H89A69BG", null)
    }

    fun reportSimpleV() {
        YppTracker.trackClick("ElementId-CDF9DFE6", "PageId-H89A69BG")
    }

    fun reportSimpleW() {
        YppTracker.trackClick("ElementId-48FCHHAF", "PageId-H89A69BG")
    }

    fun reportRoomId(liveRoomId: String?) {
        val params = mutableMapOf<String, String?>()
        // Only a null liveRoomId falls back to the id held by LiveRepository. An empty string is
        // not null, so it is sent as it is.
        params["roomId"] = liveRoomId ?: LiveRepository.getInstance().liveRoomId
        YppTracker.trackClickWithParams("ElementId-F438983D", "PageId-H89A69BG", params)
    }

    fun reportContent(content: String?) {
        // content goes through stringOrEmpty before it enters the map. The map key is the literal
        // shown, including its trailing space, and reportContentAlt sends the same key under
        // another element id.
        YppTracker.trackClickWithParams("ElementId-C88CG74C", "PageId-H89A69BG",
            mapOf(
                "content " to content.stringOrEmpty()
            )
        )
    }

    fun reportContentAlt(content: String?) {
        YppTracker.trackClickWithParams("ElementId-D75FED65", "PageId-H89A69BG",
            mapOf(
                "content " to content.stringOrEmpty()
            )
        )
    }

    /**
     * Unlike reportRoomDefault, this takes a non-null id and sends it without any repository
     * fallback, on the same page as reportRoomDefault.
     */
    fun reportRoom(liveRoomId: String) {
        val params = mutableMapOf<String, String?>()
        params["roomId"] = liveRoomId
        YppTracker.trackClickWithParams("ElementId-AEH75836", "PageId-37A2788F", params)
    }

    fun reportRoomDefault(liveRoomId: String?) {
        val params = mutableMapOf<String, String?>()
        // Same null-only fallback as reportRoomId, but sent on a different page id.
        params["roomId"] = liveRoomId ?: LiveRepository.getInstance().liveRoomId
        YppTracker.trackClickWithParams("ElementId-9BH8G2AF", "PageId-37A2788F", params)
    }

    fun reportAnchorId() {
        val params = mutableMapOf<String, String?>()
        // The key is written as anchor_id here, while several other reports use anchorId. The back
        // end receives each key exactly as spelled.
        params["anchor_id"] = LiveRepository.getInstance().anchorUid
        YppTracker.trackClickWithParams("ElementId-885685G8", "PageId-H89A69BG", params)
    }

    fun reportGrabHeadLinesClick() {
        YppTracker.trackClick("ElementId-22C2D382", "PageId-H89A69BG")
    }

    fun reportGiftTab(giftId: String?) {
        val params = mutableMapOf<String, String?>()
        params["giftId"] = giftId
        // tabType is the repository's topCategoryId as decimal text, for example 77 becomes "77".
        // It is not mapped through getLiveRoomTypeCode.
        params["tabType"] = LiveRepository.getInstance().topCategoryId.toString()
        YppTracker.trackClickWithParams("ElementId-885685G8", "PageId-H89A69BG", params)
    }

    fun reportAnchorRoom() {
        // With a cover title set, the event goes to the other page id with a null map. Otherwise
        // it carries the current anchorUid under anchorId.
        if (LiveRepository.getInstance().isCoverTitleSet) {
            YppTracker.trackClickWithParams("ElementId-56FH2467", "PageId-4D5DFHCC", null)
        } else {
            val params = ArrayMap<String, String?>()
            params.put("anchorId", LiveRepository.getInstance().anchorUid)
            YppTracker.trackClickWithParams("ElementId-7GF75779", "PageId-H89A69BG", params)
        }
    }

    fun reportAnchorRoomType() {
        // Only the page id depends on isCoverTitleSet. The parameters are built the same way in
        // both cases.
        val page = if (LiveRepository.getInstance().isCoverTitleSet) "PageId-4D5DFHCC" else "PageId-H89A69BG"
        val params = ArrayMap<String, String?>()
        params.put("anchorId", LiveRepository.getInstance().anchorUid)
        // This is the same table as getLiveRoomTypeCode, written inline. For example,
        // topCategoryId 4 gives "3" and any unlisted id such as 12 gives "0".
        params.put("liveRoomType", when (LiveRepository.getInstance().topCategoryId) {
            3 -> "2"
            4 -> "3"
            5 -> "4"
            77 -> "1"
            else -> "0"
        })
        YppTracker.trackClickWithParams("ElementId-F74CBBBB", page, params)
    }

    fun reportRoomTypeCode() {
        // These four room-type reports use getLiveRoomTypeName, not getLiveRoomTypeCode. The two
        // tables differ, so topCategoryId 3 is sent as "1" here.
        YppTracker.trackClickWithParams("ElementId-38DEAC4F", "PageId-36DBC435", mapOf("liveRoomType" to getLiveRoomTypeName()))
    }

    fun reportRoomTypeAlt() {
        YppTracker.trackClickWithParams("ElementId-DH6ECD3D", "PageId-36DBC435", mapOf("liveRoomType" to getLiveRoomTypeName()))
    }

    fun reportRoomTypeAltTwo() {
        YppTracker.trackClickWithParams("ElementId-97FB4C5H", "PageId-36DBC435", mapOf("liveRoomType" to getLiveRoomTypeName()))
    }

    fun reportRoomTypeAltThree() {
        YppTracker.trackClickWithParams("ElementId-C6B2724C", "PageId-36DBC435", mapOf("liveRoomType" to getLiveRoomTypeName()))
    }

    /**
     * scene is "1" only for enter messages (see getMessageScene). liveRoomType uses the same name
     * table as the reports above.
     */
    fun reportRoomMessage(message: AbsCRoomMessage) {
        YppTracker.trackClickWithParams("ElementId-36G58F46", "PageId-36DBC435",
            mapOf(
                "liveRoomType" to getLiveRoomTypeName(),
                "scene" to getMessageScene(message)))
    }

    fun reportResponse(response: String) {
        // The response string is sent unchanged, with no empty or length handling.
        YppTracker.trackClickWithParams("ElementId-DGG97BA4", "PageId-36DBC435", mapOf("response" to response))
    }

    fun reportResponseEvent() {
        YppTracker.trackClick("ElementId-389D7GDG", "PageId-36DBC435")
    }

    fun reportPageSource(pageSource: String?, activityID: String?) {
        // Both values may be null and go into the map as null entries. They are not replaced with
        // empty strings.
        YppTracker.trackClickWithParams("ElementId-C42D4G25", "PageId-F54E3D49",
            mapOf(
                "pageSource" to pageSource,
                "ActivityID" to activityID))
    }

    /**
     * 进房消息返回 "1"，其余返回 "0"
     */
    fun getMessageScene(message: CRoomMessage?): String {
        // A null message fails the is check and so yields "0". Because is also matches subclasses,
        // any subtype of CRoomEnterMessage yields "1" as well.
        var scene = "0"
        if (message is CRoomEnterMessage) {
            scene = "1"
        }
        return scene
    }

    fun reportDiamond(boxDiamond: Int?, anchorUid: String?) {
        val params = ArrayMap<String, String?>()
        params.put("anchorId", anchorUid)
        // The condition is true only when boxDiamond equals exactly 0, so null and every non-zero
        // count produce the same diamondType.
        params.put("diamondType", pickValue(boxDiamond == 0, "0", "1"))
        YppTracker.trackClickWithParams("ElementId-2GE98F64", "PageId-H89A69BG", params)
    }

    fun reportRankPosition(anchorId: String?, rankid: String, rankposition: String?) {
        // rankid must be non-null, while anchorId and rankposition may be null and are passed
        // through as null values. reportRankPositionAlt builds the same map for another element
        // id.
        YppTracker.trackClickWithParams("ElementId-GC765E2G", "PageId-H89A69BG",
            mapOf(
                "anchorId" to anchorId,
                "rankid" to rankid,
                "rankposition" to rankposition))
    }

    fun reportRankPositionAlt(anchorId: String?, rankid: String, rankposition: String?) {
        YppTracker.trackClickWithParams("ElementId-CAHB5C23", "PageId-H89A69BG",
            mapOf(
                "anchorId" to anchorId,
                "rankid" to rankid,
                "rankposition" to rankposition))
    }

    fun reportGameHighlight(gameType: Int, highLightType: Int) {
        val params = mutableMapOf<String, String?>()
        // The anchor comes from the repository. gameType and highLightType are sent as decimal
        // text, for example 2 becomes "2".
        params["anchorId"] = LiveRepository.getInstance().anchorUid
        params["gameType"] = gameType.toString()
        params["highLightType"] = highLightType.toString()
        YppTracker.trackClickWithParams("ElementId-2C9CDG63", "PageId-H89A69BG", params)
    }

    fun reportGiftType(giftId: String?, type: String) {
        val params = mutableMapOf<String, String?>()
        params["anchorId"] = LiveRepository.getInstance().anchorUid
        params["type"] = type
        params["giftId"] = giftId.stringOrEmpty()
        // This uses categoryId rather than topCategoryId. reportGiftAnchor sends the same first
        // three keys but has no categoryId.
        params["categoryId"] = LiveRepository.getInstance().categoryId.toString()
        YppTracker.trackClickWithParams("ElementId-HF7ABE43", "PageId-H89A69BG", params)
    }

    fun reportGiftAnchor(giftId: String?, type: String) {
        val params = mutableMapOf<String, String?>()
        params["anchorId"] = LiveRepository.getInstance().anchorUid
        params["type"] = type
        params["giftId"] = giftId.stringOrEmpty()
        YppTracker.trackClickWithParams("ElementId-4H2BA5HB", "PageId-H89A69BG", params)
    }


    fun reportAnchorType(type: String) {
        // The map's key type is nullable only in its declaration. Every key put here is a fixed
        // literal.
        val params = mutableMapOf<String?, String?>()
        params["anchor_id"] = LiveRepository.getInstance().anchorUid
        params["type"] = type
        YppTracker.trackClickWithParams("ElementId-73ECEC9A", "PageId-H89A69BG", params)
    }

    fun reportType(type: String) {
        val params = mutableMapOf<String, String?>()
        params["type"] = type
        YppTracker.trackClickWithParams("ElementId-FH5B25GH", "PageId-H89A69BG", params)
    }


    fun reportFansState() {
        val fansClubInfo = LiveRepository.getInstance().fansClubInfo
        YppTracker.trackClickWithParams("ElementId-2D6B59HC", "PageId-H89A69BG",
            mapOf("fans_state" to if (fansClubInfo?.isFans == true) "1" else "0"))
    }

    fun reportVersion(version: String) {
        val params = mutableMapOf<String?, String?>()
        params["anchorID"] = LiveRepository.getInstance().anchorUid
        // categoryID here comes from roomCategoryId, while reportTabPage reads categoryId for the
        // same key name.
        params["categoryID"] = LiveRepository.getInstance().roomCategoryId.toString()
        params["roomID"] = LiveRepository.getInstance().liveRoomId
        params["version"] = version
        YppTracker.trackClickWithParams("ElementId-5A9FF942", "PageId-H89A69BG", params)
    }

    /**
     * pageNum has a default but comes before the required tabId. A caller that omits pageNum must
     * therefore pass tabId by name.
     */
    fun reportTabPage(pageNum: Int = 0, tabId: Int) {
        val params = mutableMapOf<String, String?>()
        params["anchorID"] = LiveRepository.getInstance().anchorUid
        params["categoryID"] = LiveRepository.getInstance().categoryId.toString()
        params["roomID"] = LiveRepository.getInstance().liveRoomId
        params["tabID"] = tabId.toString()
        params["pageNum"] = pageNum.toString()
        YppTracker.trackClickWithParams("ElementId-8F63ABFF", "PageId-H89A69BG", params)
    }


    fun reportResource(resource: String) {
        val params = mutableMapOf<String?, String?>()
        // The resource text is sent as given, alongside the current anchor under anchor_id.
        params["resource"] = resource
        params["anchor_id"] = LiveRepository.getInstance().anchorUid
        YppTracker.trackClickWithParams("ElementId-8H94ABH6", "PageId-H89A69BG", params)
    }

    fun reportButton(buttonName: String) {
        val params = mutableMapOf<String?, String?>()
        params["buttonName"] = buttonName
        YppTracker.trackClickWithParams("ElementId-92H28HBF", "PageId-H89A69BG", params)
    }

    /**
     * 仅在连击数为 3、5、10、30、50、100 时上报
     */
    fun reportCombo(combo: Int) {
        // The combo count must match one of the listed values exactly. For example, 10 is sent as
        // "10", while 7, 0 or 200 send nothing at all.
        if ((listOf(3, 5, 10, 30, 50, 100)).contains(combo)) {
            val params = mutableMapOf<String, String?>()
            params["combo"] = combo.toString()
            YppTracker.trackClickWithParams("ElementId-A8E49ABB", "PageId-H89A69BG", params)
        }
    }

    fun reportReward(rewardType: String) {
        val params = mutableMapOf<String?, String?>()
        // The map is built with put. The key casing RewardType is sent exactly as written.
        params.put("anchorId", LiveRepository.getInstance().anchorUid)
        params.put("RewardType", rewardType)
        params.put("categoryId", LiveRepository.getInstance().categoryId.toString())
        YppTracker.trackClickWithParams("ElementId-3F85B4A5", "PageId-H89A69BG", params)
    }

    fun reportNobleLevel(nobleLevel: Int?) {
        val params = ArrayMap<String, String?>()
        // The key is spelled nobelLevel as written. A null level is passed through intOrZero
        // before its conversion to text.
        params.put("nobelLevel", nobleLevel.intOrZero().toString())
        YppTracker.trackClickWithParams("ElementId-AGDE88G3", "PageId-H89A69BG", params)
    }

    fun reportGift(giftId: String?) {
        val params = ArrayMap<String, String?>()
        // A null giftId stays a null value under gift_id. It is not normalised.
        params["gift_id"] = giftId
        YppTracker.trackClickWithParams("ElementId-D7464686", "PageId-H89A69BG", params)
    }


    fun reportGiftPay(
        payScene: String = "1",
        giftId: String? = "",
        anchorId: String? = null,
        amount: String = "") {
        // Both null and empty anchorId fall back to the repository's anchorUid. The result may
        // still be null, which is why it goes through stringOrEmpty below.
        val anchor = if (anchorId.isNullOrEmpty()) LiveRepository.getInstance().anchorUid else anchorId
        // The order decides the status. An active live session reports "1" even if the live type
        // is a playback type, "2" needs a non-live playback, and everything else gives "0".
        val liveStatus = when {
            LiveRepository.getInstance().isLiveActive -> "1"
            LiveRepository.getInstance().getLiveTypeEnum().isPlayBack -> "2"
            else -> "0"
        }
        val working = LiveRepository.getInstance()
        // source and categoryId are read from the same repository instance. categoryId here is
        // topCategoryId, and userId comes from LiveUserManager's uid5.
        YppTracker.trackClickWithParams("ElementId-BCA44E66", "PageId-H89A69BG",
            mapOf(
                "payScene" to payScene,
                "giftId" to giftId,
                "amount" to amount,
                "liveStatus" to liveStatus,
                "source" to working.source.toString(),
                "categoryId" to working.topCategoryId.toString(),
                "anchorId" to anchor.stringOrEmpty(),
                "userId" to LiveUserManager.getInstance().uid5
            ))
    }

    fun reportContentClick(content: String) {
        // The content is sent unchanged. reportContentClickAlt sends the same map under another
        // element id.
        val params = mutableMapOf<String, String?>()
        params["content"] = content
        YppTracker.trackClickWithParams("ElementId-2DBFGFD7", "PageId-H89A69BG", params)
    }

    fun reportContentClickAlt(content: String) {
        val params = mutableMapOf<String, String?>()
        params["content"] = content
        YppTracker.trackClickWithParams("ElementId-AB5A5273", "PageId-H89A69BG", params)
    }

    fun reportContentClose(content: String, closeButton: String) {
        val params = mutableMapOf<String, String?>()
        params["content"] = content
        // Both values are sent as given. Here close_button is the caller's string, unlike the
        // "1"/"0" flag in reportCloseButton.
        params["close_button"] = closeButton
        YppTracker.trackClickWithParams("ElementId-GEC3H949", "PageId-H89A69BG", params)
    }


    fun reportStarFrom(starFrom: Int) {
        val params = mutableMapOf<String, String?>()
        // The three starFrom reports send the same single key under different element ids. The Int
        // is converted to decimal text.
        params["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-B8H7HAAD", "PageId-H89A69BG", params)
    }

    fun reportStarFromAlt(starFrom: Int) {
        val params = mutableMapOf<String, String?>()
        params["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-AF2849A5", "PageId-H89A69BG", params)
    }

    fun reportStarFromB(starFrom: Int) {
        val params = mutableMapOf<String, String?>()
        params["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-8ED7ACAH", "PageId-H89A69BG", params)
    }

    fun reportCloseButton(closeButton: Boolean, content: String?) {
        YppTracker.trackClickWithParams("ElementId-4FC336CA", "PageId-H89A69BG",
            mapOf(
                "close_button" to pickValue(closeButton, "1", "0"),
                "content" to content.stringOrEmpty()
        ))
    }

    fun reportUserContent(
        content: String?,
        userType: String?,
        source: String?,
        button_content: Int) {
        // The nullable strings go in unchanged. Only button_content is converted, for example 2
        // becomes "2". reportUserContentAlt is identical apart from the element id.
        YppTracker.trackClickWithParams("ElementId-AHD9H6FH", "PageId-H89A69BG",
            mapOf(
                "content" to content,
                "User_type" to userType,
                "source" to source,
                "button_content" to button_content.toString(),
            ))
    }

    fun reportUserContentAlt(
        content: String?,
        userType: String?,
        source: String?,
        button_content: Int) {
        YppTracker.trackClickWithParams("ElementId-E4B5FE72", "PageId-H89A69BG",
            mapOf(
                "content" to content,
                "User_type" to userType,
                "source" to source,
                "button_content" to button_content.toString(),
            ))
    }

    fun reportSourceContent(source: String?, content: String?) {
        val params = ArrayMap<String, String?>()
        // Both values go through stringOrEmpty before being stored in the ArrayMap.
        params["source"] = source.stringOrEmpty()
        params["content"] = content.stringOrEmpty()
        YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", params)
    }

    fun reportSourceContentAlt(source: String?, content: String?) {
        val params = ArrayMap<String, String?>()
        params["source"] = source.stringOrEmpty()
        params["content"] = content.stringOrEmpty()
        YppTracker.trackClickWithParams("ElementId-BHHFBH6D", "PageId-H89A69BG", params)
    }

    fun reportPayStatus(pay_status: String, amount: Int) {
        // The capacity of 6 is only an initial size, and the ArrayMap grows to hold the seven
        // entries put below.
        val params = ArrayMap<String, String?>(6)
        params["anchorId"] = LiveRepository.getInstance().anchorUid
        params["categoryId"] = LiveRepository.getInstance().categoryId.toString()
        params["pay_status"] = pay_status
        params["amount"] = amount.toString()
        // currency is the same constant on every call, while the remaining values come from the
        // caller or the repository.
        params["currency"] = "3"
        params["source"] = LiveRepository.getInstance().source.toString()
        params["room_id"] = LiveRepository.getInstance().liveRoomId
        YppTracker.trackClickWithParams("ElementId-E37632FF", "PageId-H89A69BG", params)
    }

    fun reportCategory(categoryId: String?) {
        // A null categoryId sends no event at all, rather than an event with an empty value.
        if (categoryId != null) {
            YppTracker.trackClickWithParams("ElementId-7AHBCFGF", "PageId-BF2C2BDH",
                mapOf(
                    "categoryId" to categoryId
            ))
        }
    }


    fun reportLiveRoomWordType() {
        val params = ArrayMap<String, String?>()
        // wordType is always "2". liveRoomType repeats the getLiveRoomTypeCode table inline.
        params["wordType"] = "2"
        val categoryId = LiveRepository.getInstance().topCategoryId
        params["liveRoomType"] = when (categoryId) {
            3 -> "2"
            4 -> "3"
            5 -> "4"
            77 -> "1"
            else -> "0"
        }
        YppTracker.trackClickWithParams("ElementId-58CGB237", "PageId-H89A69BG", params)
    }

    fun reportSystemShow(fromMessage: Boolean) {
        YppTracker.trackClickWithParams("ElementId-4BFAA95G", "PageId-H89A69BG", ArrayMap<String,String>().apply {
            // systemShow is "1" when the trigger came from a message and "0" otherwise.
            put("systemShow", if(fromMessage) "1" else "0")
        })
    }

    fun reportInteraction(interaction: String) {
        val params = ArrayMap<String?, String?>()
        // This reuses getLiveRoomTypeCode and the fixed wordType "2" of reportLiveRoomWordType,
        // adding the caller's interaction text.
        params["liveRoomType"] = getLiveRoomTypeCode()
        params["wordType"] = "2"
        params["interaction"] = interaction
        YppTracker.trackClickWithParams("ElementId-DD77EHA2", "PageId-H89A69BG", params)
    }

    fun reportEmoticon(tabid: Int?, emoticonid: Int?) {
        // Each emoticon report checks isCreatorConfig first and sends nothing while it is true.
        if (isCreatorConfig()) {
            return
        }
        val params = ArrayMap<String, String?>()
        // Null ids go through intOrZero before being converted to text.
        params["tabid"] = tabid.intOrZero().toString()
        params["emoticonid"] = emoticonid.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-4DC9E2AF", "PageId-H89A69BG", params)
    }

    fun reportEmoticonAnchor(tabid: Int?, emoticonid: Int?) {
        if (isCreatorConfig()) {
            return
        }
        val params = ArrayMap<String, String?>()
        // This variant and the two like it also carry the current anchorUid under the key anchor.
        params["anchor"] = LiveRepository.getInstance().anchorUid
        params["tabid"] = tabid.intOrZero().toString()
        params["emoticonid"] = emoticonid.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-985BCF59", "PageId-H89A69BG", params)
    }

    fun reportEmoticonAlt(tabid: Int?, emoticonid: Int?) {
        if (isCreatorConfig()) {
            return
        }
        val params = ArrayMap<String, String?>()
        params["anchor"] = LiveRepository.getInstance().anchorUid
        params["tabid"] = tabid.intOrZero().toString()
        params["emoticonid"] = emoticonid.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-24GE436E", "PageId-H89A69BG", params)
    }

    fun reportEmoticonN(tabid: Int?, emoticonid: Int?) {
        if (isCreatorConfig()) {
            return
        }
        val params = ArrayMap<String, String?>()
        params["tabid"] = tabid.intOrZero().toString()
        params["emoticonid"] = emoticonid.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-62HDH565", "PageId-H89A69BG", params)
    }

    fun reportEmoticonO(tabid: Int?, emoticonid: Int?) {
        if (isCreatorConfig()) {
            return
        }
        val params = ArrayMap<String, String?>()
        params["anchor"] = LiveRepository.getInstance().anchorUid
        params["tabid"] = tabid.intOrZero().toString()
        params["emoticonid"] = emoticonid.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-3HA7DB2E", "PageId-H89A69BG", params)
    }

    fun reportBanner() {
        val params = HashMap<String, String>()
        params.put("bannerType", "1")
        // Every call sends two events to the same element and page: one with bannerType "1" and
        // then one with bannerType "2".
        YppTracker.trackClickWithParams("ElementId-94A75D43", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", params)
        val params1 = HashMap<String, String>()
        params1.put("bannerType", "2")
        YppTracker.trackClickWithParams("ElementId-94A75D43", "PageId-750908c0-ff00-11e9-b903-5fa2219ab13d", params1)
    }

    fun isCreatorConfig(): Boolean {
        // The flag is read from IMSdk on each call with no caching, so it tracks the current SDK
        // state.
        val creatorConfig = IMSdk.instance.creatorConfig
        return creatorConfig
    }

    /**
     * 支付渠道转为上报用的 payType，未知渠道返回空串
     */
    private fun getPayChannelCode(payChannel: String) : String {
        var payType = ""
        // The match is exact and case-sensitive, so "ALIPAY" gives "0" but "alipay" falls through
        // and leaves the empty string.
        when(payChannel) {
            "ALIPAY" -> {
                payType = "0"
            }
            "WEIXIN" -> {
                payType = "1"
            }
            "BALANCE" -> {
                payType = "2"
            }
        }
        return payType
    }

    fun reportPayType(payChannel: String) {
        // The event is sent even when the channel is unknown, in which case payType is the empty
        // string.
        YppTracker.trackClickWithParams("ElementId-G67CC3H5","PageId-H89A69BG", mapOf("payType" to getPayChannelCode(payChannel)))
    }

    fun reportPayTypeAlt(payChannel: String) {
        YppTracker.trackClickWithParams("ElementId-2H8A9D6C","PageId-H89A69BG", mapOf("payType" to getPayChannelCode(payChannel)))
    }

    fun reportSimpleX() {
        // This sends a null parameter map, like the other reportSimple methods.
        YppTracker.trackClickWithParams("ElementId-883G3877","PageId-H89A69BG", null)
    }

    /**
     * 按大类ID换算直播间类型编码
     */
    fun getLiveRoomTypeCode() : String {
        // For example, topCategoryId 3 gives "2" and 77 gives "1". reportInteraction and the two
        // inline tables above use this mapping.
        val liveRoomType = when (LiveRepository.getInstance().topCategoryId) {
            3 -> {
                "2"
            }
            4 -> {
                "3"
            }
            5 -> {
                "4"
            }
            77 -> {
                "1"
            }
            else -> {
                "0"
            }
        }
        return liveRoomType
    }

    /**
     * 按大类ID换算直播间类型（弹幕相关上报使用）
     */
    fun getLiveRoomTypeName() : String {
        // This table differs from getLiveRoomTypeCode: 3 and 77 both map to "1", and 4 maps to "2"
        // instead of "3". Unlisted ids give "0".
        val liveRoomType = when (LiveRepository.getInstance().topCategoryId) {
            3 -> {
                "1"
            }
            4 -> {
                "2"
            }
            5 -> {
                "3"
            }
            77 -> {
                "1"
            }
            else -> {
                "0"
            }
        }
        return liveRoomType
    }

    fun reportUserIdentity() {
        val config = EffectTradeGuideManager.instance.configLiveData.value
        // Before the LiveData holds a value, or when userIdentity is null, the identity sent is
        // "1".
        val userIdentity = config?.userIdentity?.toString() ?: "1"
        // This trackClick overload carries a single key and value pair instead of a map.
        YppTracker.trackClick("ElementId-35G56423", "PageId-H89A69BG", "User_identity", userIdentity)
    }

}
