package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦接口返回的麦上用户；showType 为 1 时是手麦
 */
data class LinkMultiItemUserInfo(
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
    var canReward: Boolean? = null,
    var liveRoomId: String? = null,
    var mediaType: Int? = null,
    var linkMode: Int? = null,
    var isFollow: Boolean? = null,
    var linkSessionId: String? = null,
    var startTime: Long? = null,
    var inviteTime: Long? = null,
    var breakTime: Long? = null
)
