package com.ixrovio.streaming.room

/**
 * 音视频推流的状态
 */
data class SonaAudioVideoStatus(
    /**
     * 是否静音
     */
    var isMute: Boolean = false,

    /**
     * 是否隐私推流
     */
    var isPrivatePush: Boolean = false,
)
