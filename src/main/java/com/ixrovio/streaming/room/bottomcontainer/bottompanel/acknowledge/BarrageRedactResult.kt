package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 保存弹幕文案后返回的文案 id 与内容
 */
data class BarrageRedactResult(
    var id: Int? = null,
    var content: String? = null
)
