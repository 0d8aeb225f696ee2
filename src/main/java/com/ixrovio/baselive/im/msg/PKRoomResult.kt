package com.ixrovio.baselive.im.msg

/**
 * 连麦 PK 中一方直播间的结果：主播、总分和胜负（result）
 */
data class PKRoomResult(
        var anchorUid: String? = null,
        var anchorAvatar: String? = null,
        var totalScore: Int? = null,
        var result: String? = null
)
