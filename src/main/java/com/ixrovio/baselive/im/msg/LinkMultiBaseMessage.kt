/*
 * Shared base for the multi-person link messages: each subclass passes only its type code, and
 * parseData fills one common set of fields. These cover link ids, scene, end and event codes,
 * notices, a timestamp, seat, setting and tag lists, and a guide reward config. needFilter returns
 * true for every subclass, and toLogString prints a subset of the fields.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject

/**
 * 多人连麦消息的公共字段：连麦 id、麦位和角色的变化、结束原因和提示
 */
open class LinkMultiBaseMessage(type: Int) : AbsCRoomMessage(type) {
    var multiLinkId: String? = null
    var multiLinkType: String? = null
    var rtcRoomId: String? = null
    var scene: String? = null
    var endType: Int? = null
    var event: Int? = null
    var toast: String? = null
    var noticeContent: String? = null
    var timestamp: Long? = null
    var seatList: List<LinkMultiSeatInfo>? = null
    var seatChangeList: List<LinkMultiSeatInfo>? = null
    var settingChangeList: List<LinkMultiActorInfo>? = null
    var tagList: List<MultiLinkTagItem>? = null
    var guideConfigInfo: GuideConfigInfo? = null

    override fun needFilter(): Boolean = true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // uid and userId are both taken from the body, which replaces any values the base parse
        // set.
        uid = data.getString("uid")
        userId = data.getString("userId")
        multiLinkId = data.getString("multiLinkId")
        multiLinkType = data.getString("multiLinkType")
        rtcRoomId = data.getString("rtcRoomId")
        scene = data.getString("scene")
        // Numeric fields use getInteger and getLong, so a missing key stays null rather than 0.
        endType = data.getInteger("endType")
        event = data.getInteger("event")
        toast = data.getString("toast")
        noticeContent = data.getString("noticeContent")
        timestamp = data.getLong("timestamp")
        // Each list is null when its array key is absent and empty when the array is empty.
        seatList = data.getJSONArray("seatList")?.toJavaList(LinkMultiSeatInfo::class.java)
        seatChangeList = data.getJSONArray("seatChangeList")?.toJavaList(LinkMultiSeatInfo::class.java)
        settingChangeList = data.getJSONArray("settingChangeList")?.toJavaList(LinkMultiActorInfo::class.java)
        tagList = data.getJSONArray("tagList")?.toJavaList(MultiLinkTagItem::class.java)
        guideConfigInfo = data.getObject("guideConfigInfo", GuideConfigInfo::class.java)
    }

    /**
     * 打日志用的简要内容
     */
    fun toLogString(): String = "type:$type, multiLinkId:$multiLinkId, scene:$scene, endType:$endType, " +
            "timestamp:$timestamp, seatChangeList:$seatChangeList, settingChangeList:$settingChangeList"

    /**
     * 连麦引导的奖励配置
     */
    data class GuideConfigInfo(
            var rewardDiamond: Int? = null,
            var watchDuration: Int? = null,
            var afterRewardDuration: Int? = null
    )
}
