/*
 * Declares one player contract that joins live-stream frame capture, on-demand seek, pause, resume
 * and mute, and monitor bridging with data-source setup, playback control, listener registration,
 * screenshots, tagging and scene assignment. setLooping and clearState have empty default bodies,
 * and play defaults mode to -1 and refresh to false.
 */
package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.velvatra.superplayer.monitor.PlayerEventMonitor
import com.velvatra.superplayer.monitor.PlayerMonitorBridge

/**
 * 统一播放能力接口
 */
interface ISuperPlayer : ILivePlayer, IVodPlayer, PlayerMonitorBridge {
    /**
     * 设置播放地址和模式
     */
    fun setDataSource(url: String?, mode: Int): Boolean

    /**
     * 设置是否循环播放
     */
    fun setLooping(loop: Boolean) {}

    /**
     * 复合接口，设置播放地址并开始播放
     */
    fun play(url: String, mode: Int = -1, refresh: Boolean = false)

    fun prepare()

    fun suspend()

    /**
     * AbsYPPSuperPlayPool.recycleSuperPlayer calls stop(true) on its players as the last reset
     * step.
     */
    fun stop(clear:Boolean)

    /**
     * 清除当前播放组件状态 这个方法可能会扰乱当前组件可能处在播放期 慎重调用
     */
    fun clearState(){}

    fun setLiveListener(listener: ILiveListener?)

    fun setPlayerStateListener(listener: IPlayerStateListener?)

    fun removePlayerStateListener(listener: IPlayerStateListener?)

    fun removeLiveListener(listener: ILiveListener?)

    fun clearListeners()

    fun setBufferThreshold(threshold: Int)
    /**
     * 截屏，通过回调返回 Bitmap
     */
    fun captureScreenshot(ctx: Context, func: (Bitmap) -> Unit)

    fun isPlaying(): Boolean

    /**
     * 获取内部 VideoView
     */
    fun getVideoView(): View?

    /**
     * 当前播放地址
     */
    fun getCurrentUrl():String

    fun setTag(tag:String)

    /**
     * This is a predicate rather than a stored-tag getter, so each implementation decides what
     * counts as a match; the pool's tag lookups go through it.
     */
    fun matchesTag(tag:String): Boolean

    fun isAvailable():Boolean

    fun getPlayerMonitor():PlayerEventMonitor?

    fun setVideoScalingMode(scaleMode: Int)

    fun resetPlayer()

    fun release()

    fun addVodListener(listener: IVodListener?)

    fun removeVodListener(listener: IVodListener?)
    /**
     * 设置播放器所属场景
     */
    fun setScene(scene:Int)

    fun getMonitorValue(scene:PlayerEventMonitor.PlayerMonitorScene):Any?
}
