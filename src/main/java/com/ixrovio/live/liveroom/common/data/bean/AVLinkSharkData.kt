package com.ixrovio.live.liveroom.common.data.bean

/**
 * 鲨鱼咬手指连线游戏信息
 */
data class AVLinkSharkData(
    var state: Int = 0,
    var result: Boolean = false,
    var startTime: String? = null,
    var anchNo: String? = null,
    var isGameResult: Boolean = false,
    var isHasRedPacket: Boolean = false,
    var toothList: List<Tooth>? = null
)
