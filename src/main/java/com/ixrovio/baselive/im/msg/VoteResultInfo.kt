package com.ixrovio.baselive.im.msg

/**
 * 谁是卧底一轮投票中一个座位的得票：座位号和投给它的玩家座位号
 */
data class VoteResultInfo(
        var seatNumber: Int? = null,
        var voters: MutableList<Int>? = null
)
