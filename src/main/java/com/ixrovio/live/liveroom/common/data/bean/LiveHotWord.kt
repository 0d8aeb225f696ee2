package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间热词
 */
data class LiveHotWord(
    var text: String? = null
)
