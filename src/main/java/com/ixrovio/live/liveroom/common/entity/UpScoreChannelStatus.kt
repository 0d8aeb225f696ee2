package com.ixrovio.live.liveroom.common.entity

/**
 * 升分通道的显示状态与高度（像素）
 */
data class UpScoreChannelStatus(
    var visible: Boolean = false,
    var height: Int = 0
)
