package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包雨领取记录
 */
data class RedPacketRainRecordListBean(
    var totalPrize: String? = null,
    var recordList: List<Any>? = null
)
