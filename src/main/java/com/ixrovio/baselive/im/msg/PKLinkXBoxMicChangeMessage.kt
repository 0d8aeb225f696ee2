/*
 * Parses a game-link seat change under code 11652: room and invitee ids, the agreement flag, the
 * RTC link config, the game config, the seat list, the seat-down mode and a single seat user.
 * isMySelfByInvited compares invitedUid with uid5 of LiveUserManager.getInstance(). It is false
 * for a null or empty invitedUid, so an unset invitee never matches the local user.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.bean.SudGameConfig
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.sona.data.entity.LinkContentData

/**
 * 游戏连麦麦位变化：被邀请的用户、麦位列表、游戏配置和连线配置，seatDownType 为下麦方式
 */
class PKLinkXBoxMicChangeMessage : AbsCRoomMessage(11652) {
    var liveRoomId: String? = null
    var invitedUid: String? = null
    var invitedUserName: String? = null
    /**
     * getBooleanValue turns a missing isAgree into false.
     */
    var isAgree: Boolean = false
    var rtcConfig: LinkContentData? = null
    var sudGameConfig: SudGameConfig? = null
    var seatList: List<XBoxSeatInfo>? = null
    var seatDownType: String? = null
    var user: XBoxSeatInfo.SeatUser? = null

    /**
     * 被邀请上麦的是不是自己
     */
    val isMySelfByInvited: Boolean
        get() = !invitedUid.isNullOrEmpty() && invitedUid == LiveUserManager.getInstance().uid5

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        liveRoomId = data.getString("liveRoomId")
        invitedUid = data.getString("invitedUid")
        invitedUserName = data.getString("invitedUserName")
        isAgree = data.getBooleanValue("isAgree")
        rtcConfig = data.getObject("rtcConfig", LinkContentData::class.java)
        sudGameConfig = data.getObject("sudGameConfig", SudGameConfig::class.java)
        // This is null, not empty, when seatList is absent. An element without a user keeps the
        // empty SeatUser that XBoxSeatInfo creates by default.
        seatList = data.getJSONArray("seatList")?.toJavaList(XBoxSeatInfo::class.java)
        seatDownType = data.getString("seatDownType")
        user = data.getObject("user", XBoxSeatInfo.SeatUser::class.java)
    }
}
