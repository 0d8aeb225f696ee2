package com.ixrovio.baselive.im.msg

/**
 * 多人连麦的一个麦位：麦上用户、状态、分数和标签
 */
data class LinkMultiSeatInfo(
        var multiLinkId: String? = null,
        var seatNumber: Int? = null,
        var uid: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var avatarFrame: String? = null,
        var secret: Boolean? = null,
        var state: Int? = null,
        var score: Int? = null,
        var identity: Int? = null,
        var showType: Int? = null,
        var emojiIcon: String? = null,
        var tag: String? = null,
        var tagBaseImgL: String? = null,
        var tagBaseImgS: String? = null,
        var canReward: Boolean? = null,
        var liveRoomId: String? = null,
        var mediaType: Int? = null,
        var inviteTime: Long? = null,
        var breakTime: Long? = null
)
