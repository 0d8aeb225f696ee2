package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 一页本场已发送的弹幕记录，anchor 为下一页的游标
 */
data class BarrageRecordResult(
    var list: List<BarrageInfo>? = null,
    var anchor: String? = null,
    var end: Boolean? = null
)
