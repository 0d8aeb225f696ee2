package com.ixrovio.baselive.im.msg

/**
 * 多人连麦中一个麦位的收礼分数
 */
data class MultiLinkScore(
        var uid: String? = null,
        var seatNumber: Int? = null,
        var score: Int? = null
)
