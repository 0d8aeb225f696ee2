package com.ixrovio.baselive.im.msg

/**
 * 谁是卧底的一轮投票结果
 */
data class VoteResultInfo(
        var type: Int? = null,
        var isDrawAgain: Boolean? = null,
        var outIdentity: Int? = null
)
