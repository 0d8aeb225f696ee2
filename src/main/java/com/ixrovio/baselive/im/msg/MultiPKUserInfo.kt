package com.ixrovio.baselive.im.msg

/**
 * 多人 PK 中一个麦位的分数和名次
 */
data class MultiPKUserInfo(
        var uid: String? = null,
        var seatNumber: Int? = null,
        var score: Int? = null,
        var rank: Int? = null,
        var result: String? = null
)
