package com.ixrovio.baselive.im.msg

/**
 * 连麦 PK 中一方直播间的结果：主播、总分、本轮胜负（result）和整场胜负（gameResult）
 */
data class PKRoomResult(
        var anchorUid: String? = null,
        var anchorAvatar: String? = null,
        var totalScore: Int? = null,
        var result: String? = null,
        var gameResult: String? = null
)
