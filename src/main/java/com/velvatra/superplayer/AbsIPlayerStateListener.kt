package com.velvatra.superplayer

/**
 * IPlayerStateListener with empty callbacks, plus the finer playback stages (idle, preparing,
 * loading, playing, first frame, empty), so a listener overrides only what it needs.
 */
abstract class AbsIPlayerStateListener : IPlayerStateListener {

    override fun onStarted() {
    }

    override fun onPaused() {
    }

    override fun onCompleted() {
    }

    override fun onError(code: Int, msg: String) {
    }

    open fun onIdle() {
    }

    open fun onPreparing() {
    }

    open fun onLoading() {
    }

    open fun onPlaying() {
    }

    /**
     * 首帧渲染
     */
    open fun onFirstFrameRender() {
    }

    /**
     * 首个画面或声音数据到达
     */
    open fun onEmpty() {
    }
}
