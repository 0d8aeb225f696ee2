package com.ixrovio.live.liveroom.common.data.bean

/**
 * 宝箱开启结果
 */
data class ChestData(
    var hasRecord: Boolean? = null
)
