package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间游戏列表
 */
data class GameData(
    var svgaUrl: String? = null,
    var showVoiceLink: Boolean? = null,
    var refreshButton: Int? = null
)
