package com.ixrovio.streaming.data.bean

/**
 * 主播背景音乐列表
 */
data class BackMusicResp(
    var musicList: List<BackMusic>? = null
)
