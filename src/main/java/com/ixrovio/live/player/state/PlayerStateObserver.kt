package com.ixrovio.live.player.state

/**
 * 播放器状态观察接口定义
 * Each pair of default methods names one operation twice, so an implementer overrides one name of
 * each pair.
 */
interface PlayerStateObserver {

    fun getCurrentState(): String?

    fun setCurrentState(state: String) {
        switchState(state)
    }

    fun switchState(state: String) {
        setCurrentState(state)
    }

    fun setOnCoreStateListener(listener: PlayerStateListener?) {
        setStateListener(listener)
    }

    fun setStateListener(listener: PlayerStateListener?) {
        setOnCoreStateListener(listener)
    }
}
