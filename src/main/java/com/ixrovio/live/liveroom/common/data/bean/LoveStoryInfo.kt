package com.ixrovio.live.liveroom.common.data.bean

/**
 * 恋爱故事配置，标题为空时不展示入口
 */
data class LoveStoryInfo(
    var title: String? = null
)
