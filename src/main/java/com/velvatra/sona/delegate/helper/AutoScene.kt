/*
 * Each constant names one scene that needs the audio stream pushed.
 */
package com.velvatra.sona.delegate.helper

/**
 * 需要推音频流的场景：开麦、曲库音乐、各编号的播放器以远端模式播放
 */
enum class AutoScene {
    MIC,
    MUSIC,
    PLAYER,
    PLAYER_ONE,
    PLAYER_TWO,
    PLAYER_THREE
}
