package com.ixrovio.live.liveroom.common.entity

/**
 * 热词栏布局：是否展示、高度(px)，delayTime 为重新布局前的延迟(ms)
 */
data class HotWordLayout(
    val isVisible: Boolean,
    val height: Int,
    val delayTime: Long = 0
)
