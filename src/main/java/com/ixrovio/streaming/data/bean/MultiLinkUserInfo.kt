package com.ixrovio.streaming.data.bean

/**
 * 多人连麦中一个麦位上的用户，showType 区分主位（ACTOR）与其他麦位
 */
data class MultiLinkUserInfo(
    var uid: String? = null,
    var showType: Int? = null,
    var seatNumber: Int? = null,
    var avatar: String? = null,
    var avatarFrame: String? = null,
    var score: Int? = null,
    var nickname: String? = null,
    var identity: Int? = null
)
