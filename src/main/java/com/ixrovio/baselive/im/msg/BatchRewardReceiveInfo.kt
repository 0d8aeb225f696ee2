package com.ixrovio.baselive.im.msg

/**
 * 批量打赏中的一个接收人和他的麦位
 */
data class BatchRewardReceiveInfo(
        var receiveUid: Long? = null,
        var seatNum: Int? = 0
)
