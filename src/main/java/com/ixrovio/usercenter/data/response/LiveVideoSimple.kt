/*
 * Cut-down live video row implementing MultiItemEntity, keeping the full LiveVideoInfo alongside.
 */
package com.ixrovio.usercenter.data.response

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 视频精简数据 for 当前视频VideoInfo点开后显示
 */
class LiveVideoSimple:MultiItemEntity {
    var title: String? = null
    var startTime: String? = null
    var isScheduled: Boolean = false //是否为计划直播
    var isPlaying: Boolean = false //是否为当前播放/即将/倒数/直播中的视频
    /**
     * JvmField leaves a bare field, so no generated getter clashes with getItemType below.
     */
    @JvmField
    var itemType: Int = 0

    override fun getItemType(): Int = itemType
    var videoInfo: LiveVideoInfo? = null //数据
}
