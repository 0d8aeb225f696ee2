/*
 * Defines a playback session for a MediaPlayer: attach the player, request focus before playing,
 * then pause or release it.
 */
package com.velvatra.android.h5container.plugin.audio

import android.media.MediaPlayer

interface IMediaSessionDelegate {

    /**
     * 请求播放器会话
     * isShowSuspendAlert   被其他播放器打断时，是否弹窗提示
     * callback             会话结果回调，返回true表示拦截底层默认弹窗处理
     */
    fun requestSession(isShowSuspendAlert: Boolean, callback: ((isSuccess: Boolean) -> Boolean)?)

    /**
     * 设置播放器
     */
    fun setPlayer(playView: MediaPlayer?)

    /**
     * 暂停播放
     */
    fun onPause()

    /**
     * 释放播放器
     */
    fun onRelease()
}
