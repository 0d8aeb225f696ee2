package com.velvatra.superplayer

/**
 * 播放器状态监听
 */
interface IPlayerStateListener {

    /**
     * 准备完成时的回调
     */
    fun onPrepared() {
    }

    /**
     * 作为播放中的回调
     */
    fun onStarted() {
    }

    /**
     * 暂停时的回调
     */
    fun onPaused() {
    }

    /**
     * 停止播放时的回调
     */
    fun onStopped() {
    }

    /**
     * 开始缓冲时的回调
     */
    fun onBufferingStart() {
    }

    /**
     * 缓冲结束时的回调
     */
    fun onBufferingEnd() {
    }

    /**
     * 播放完成时的回调
     */
    fun onCompleted()

    /**
     * 播放器报错时回调
     */
    fun onError(code: Int, msg: String)
}
