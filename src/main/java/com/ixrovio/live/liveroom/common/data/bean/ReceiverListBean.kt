package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包领取记录
 */
data class ReceiverListBean(
    var redpacketAmount: String? = null, // 领取数量
    var name: String? = null,
    var avatar: String? = null
)
