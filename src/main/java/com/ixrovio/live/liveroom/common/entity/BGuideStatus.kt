package com.ixrovio.live.liveroom.common.entity

/**
 * B款底部导航状态类
 *
 * @param visible 是否显示
 * @param height 高度
 */
data class BGuideStatus(var visible: Boolean, var height: Int = 0)
