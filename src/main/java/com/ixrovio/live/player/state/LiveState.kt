/*
 * Callbacks for network changes and player phases, including a player error with a code and a
 * message.
 */
package com.ixrovio.live.player.state

/**
 * 播放器状态接口定义
 */
interface LiveState {
    fun onNetworkAvailable()

    fun onWifi()

    fun onGprsState()

    fun onLoading()

    fun onPlaying()

    fun onPreparing()

    fun onPlayerError(code: Int, msg: String)

    fun onNetError()
}
