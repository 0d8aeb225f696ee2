/*
 * Shows or hides a playback error and hands retries to ResumePlayerListener.
 */
package com.ixrovio.lego.video

/**
 * Player 播放异常提示 View
 */
interface IPlayerErrorView {
    fun showError()

    fun hideError()

    fun setOnRetryPlayListener(listener: ResumePlayerListener)
}
