package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包雨开始页
 */
data class RedPacketRainStartPageBean(
    var activityPartId: String? = null,
    var pendantStatus: Int? = null,
    var totalPrize: String? = null,
    var redEnvelopDetailFlag: Int? = null,
    var recordList: List<Any>? = null
)
