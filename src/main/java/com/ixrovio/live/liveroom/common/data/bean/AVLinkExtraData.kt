package com.ixrovio.live.liveroom.common.data.bean

/**
 * 主播连线玩法的附加数据：word 为话题词，timeStamp 为玩法开始的服务端时间
 */
data class AVLinkExtraData(
    var word: String? = null,
    var timeStamp: Long = 0
)
