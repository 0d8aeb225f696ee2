package com.velvatra.android.xbox.bridge.invoker

/**
 * State of the game in an xbox game room; callers keep and compare its ordinal.
 */
enum class GameState {
    UNKNOW,
    IDLE,
    LOADING,
    PLAYING
}
