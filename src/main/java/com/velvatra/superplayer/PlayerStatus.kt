/*
 * Six player states, from idle through loading and playing to end or error.
 */
package com.velvatra.superplayer

/**
 * 播放器状态
 */
enum class PlayerStatus {
    IDLE,
    LOADING,
    PLAYING,
    PAUSE,
    END,
    ERROR
}
