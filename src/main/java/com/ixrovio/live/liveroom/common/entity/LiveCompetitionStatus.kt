/*
 * isVisible is a read-only alias of isShow, so it reflects later writes.
 */
package com.ixrovio.live.liveroom.common.entity

/**
 * 赛事多视角列表的显示状态与高度（像素）
 */
data class LiveCompetitionStatus(
    var isShow: Boolean = false,
    var height: Int = 0
) {
    val isVisible: Boolean
        get() = isShow
}
