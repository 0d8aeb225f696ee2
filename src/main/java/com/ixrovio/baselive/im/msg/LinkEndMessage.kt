/*
 * Describes the end of an anchor link. parseData fills the game result, the follow and blacklist
 * flags and both parties' ids, avatars and names from JSON. create instead copies the settlement
 * figures (reward value and member count, new fans, duration, end type) from a LinkEndData's ext.
 * The two paths set disjoint fields, so a message built only by create keeps faceId empty and the
 * party fields null.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.data.entity.LinkEndData

/**
 * 主播连线结束（本地消息）：由索纳 NEW_FACE_LINK 连麦结束消息生成，带本场连线的结算数据
 */
class LinkEndMessage : AbsCRoomMessage(-10005) {
    var faceId: String = ""
    var gameCode: String? = null
    // 游戏结果：true 邀请方胜
    var result: Boolean? = null
    var inviterUid: String? = null
    var inviterAvatar: String? = null
    var inviterUsername: String? = null
    var inviteesUid: String? = null
    var inviteesAvatar: String? = null
    var inviteesUsername: String? = null
    var follow: Boolean? = null
    var inBlacklist: Boolean? = null
    var rewardValue: String? = null
    var rewardMemberCount: String? = null
    var newFansCount: String? = null
    // 连线时长（秒）
    var duration: String? = null
    var endType: Int? = null

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // faceId never becomes null; a missing key leaves an empty string.
        faceId = data.getString("faceId") ?: ""
        gameCode = data.getString("gameCode")
        result = data.getBoolean("result")
        inviterUid = data.getString("inviterUid")
        inviterAvatar = data.getString("inviterAvatar")
        inviterUsername = data.getString("inviterUsername")
        inviteesUid = data.getString("inviteesUid")
        inviteesAvatar = data.getString("inviteesAvatar")
        inviteesUsername = data.getString("inviteesUsername")
        follow = data.getBoolean("follow")
        inBlacklist = data.getBoolean("inBlacklist")
    }

    companion object {
        @JvmStatic
        fun create(data: LinkEndData): LinkEndMessage {
            val m = LinkEndMessage()
            // When ext is null, every settlement field stays null.
            data.ext?.let {
                m.rewardValue = it.rewardValue
                m.rewardMemberCount = it.rewardMemberCount
                m.newFansCount = it.newFansCount
                m.duration = it.duration
                m.endType = it.endType
            }
            return m
        }
    }
}
