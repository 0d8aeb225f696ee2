package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.live.liveroom.common.data.bean.HotWordState

/**
 * 热词栏：isShow 为是否展示，hotWordList 为热词
 */
data class HotWords(
    var isShow: Boolean = false,
    var hotWordList: List<HotWordState>? = null
)
