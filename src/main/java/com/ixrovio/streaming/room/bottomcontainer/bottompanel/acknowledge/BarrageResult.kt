package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 一页弹幕文案，anchor 为下一页的游标
 */
data class BarrageResult(
    var list: List<BarrageInfo>? = null,
    var anchor: String? = null,
    var end: Boolean? = null
)
