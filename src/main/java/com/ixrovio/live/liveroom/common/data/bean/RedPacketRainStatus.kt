package com.ixrovio.live.liveroom.common.data.bean

/**
 * 红包雨活动状态
 */
data class RedPacketRainStatus(
    var status: Int? = null,
    var type: Int? = null,
    var activityName: String? = null,
    var activityPartId: String? = null,
    var restTicket: Int? = null,
    var leftTime: Long? = null,
    var pendantStatus: Int? = null,
    var firstEnterRoomFlag: Boolean? = null,
    var popupFlag: Boolean? = null
)
