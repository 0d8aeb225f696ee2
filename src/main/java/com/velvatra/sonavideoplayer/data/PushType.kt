package com.velvatra.sonavideoplayer.data

/**
 * 推流类型：与直播类型的 id 一致，1 视频、2 音频
 */
enum class PushType(val type: Int) {
    VIDEO(1),
    AUDIO(2);
}
