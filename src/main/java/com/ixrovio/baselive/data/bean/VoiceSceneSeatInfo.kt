package com.ixrovio.baselive.data.bean

/**
 * 语音房一个座位上的用户
 */
data class VoiceSceneSeatInfo(
        var seatNumber: Int? = null,
        var uid: String? = null,
        var avatar: String? = null,
        var avatarFrame: String? = null,
        var secret: Boolean? = null,
        var isVip: Boolean = false
)
