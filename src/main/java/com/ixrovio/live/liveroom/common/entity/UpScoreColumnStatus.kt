package com.ixrovio.live.liveroom.common.entity

/**
 * 升分栏的显示状态与高度（像素）
 */
data class UpScoreColumnStatus(
    var visible: Boolean = false,
    var height: Int = 0
)
