package com.ixrovio.baselive.data.bean

/**
 * 切换直播间时携带的回放信息
 */
data class PlaybackInfo(var playbackUrl: String? = null)
