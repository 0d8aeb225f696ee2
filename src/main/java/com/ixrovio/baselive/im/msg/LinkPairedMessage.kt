/*
 * Local message for a successful link pairing. create parses the JSON in a LinkContentData's extra
 * into the inviter and invitee fields and keeps the source data. The other* accessors then pick
 * the opposite party's uid, avatar, frame, name and live ids by checking whether the current user
 * is the inviter.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.sona.data.entity.LinkContentData

/**
 * 主播连线匹配成功（本地消息）：由索纳 NEW_FACE_LINK 连麦消息生成，连线双方信息在 extra 中
 */
class LinkPairedMessage : AbsCRoomMessage(-10004) {
    var faceId: String = ""
    // 0 邀请连线，1 随机匹配
    var modeType: Int = 0
    var inviterUid: String? = null
    var inviterAvatar: String? = null
    var inviterAvatarFrame: String? = null
    var inviterUsername: String? = null
    var inviterLiveId: String? = null
    var inviterLiveRoomId: String? = null
    var inviteesUid: String? = null
    var inviteesAvatar: String? = null
    var inviteesAvatarFrame: String? = null
    var inviteesUsername: String? = null
    var inviteesLiveId: String? = null
    var inviteesLiveRoomId: String? = null
    var follow: Boolean? = null
    var sonaMessageData: LinkContentData? = null

    // 自己是邀请方时，对方为被邀请方
    private val selfInviter: Boolean
        get() = LiveUserManager.getInstance().isCurrentUser(inviterUid)

    /**
     * Each other* accessor checks the current user again on every call, and it returns the
     * inviter's values whenever the current user is not recognised as the inviter. Example: when
     * the current user is the invitee, otherAvatarFrame yields inviterAvatarFrame.
     */
    val otherAvatarFrame: String?
        get() = if (selfInviter) inviteesAvatarFrame else inviterAvatarFrame
    val otherLiveId: String?
        get() = if (selfInviter) inviteesLiveId else inviterLiveId
    val otherLiveRoomId: String?
        get() = if (selfInviter) inviteesLiveRoomId else inviterLiveRoomId

    fun otherUid(): String? = if (selfInviter) inviteesUid else inviterUid

    fun otherAvatar(): String? = if (selfInviter) inviteesAvatar else inviterAvatar

    fun otherUserName(): String? = if (selfInviter) inviteesUsername else inviterUsername

    /**
     * A null follow, such as from a missing key, counts as not following.
     */
    fun isFollowOther(): Boolean = follow == true

    override fun parseData(data: JSONObject) {
        super.parseData(data)
        // faceId never becomes null; an absent key leaves it empty.
        faceId = data.getString("faceId") ?: ""
        modeType = data.getIntValue("modeType")
        inviterUid = data.getString("inviterUid")
        inviterAvatar = data.getString("inviterAvatar")
        inviterAvatarFrame = data.getString("inviterAvatarFrame")
        inviterUsername = data.getString("inviterUsername")
        inviterLiveId = data.getString("inviterLiveId")
        inviterLiveRoomId = data.getString("inviterLiveRoomId")
        inviteesUid = data.getString("inviteesUid")
        inviteesAvatar = data.getString("inviteesAvatar")
        inviteesAvatarFrame = data.getString("inviteesAvatarFrame")
        inviteesUsername = data.getString("inviteesUsername")
        inviteesLiveId = data.getString("inviteesLiveId")
        inviteesLiveRoomId = data.getString("inviteesLiveRoomId")
        follow = data.getBoolean("follow")
    }

    companion object {
        @JvmStatic
        fun create(data: LinkContentData): LinkPairedMessage {
            val m = LinkPairedMessage()
            // An empty extra skips parsing and leaves every party field null, but sonaMessageData
            // is still set.
            if (data.extra.isNotEmpty()) {
                m.parseData(JSON.parseObject(data.extra))
            }
            m.sonaMessageData = data
            return m
        }
    }
}
