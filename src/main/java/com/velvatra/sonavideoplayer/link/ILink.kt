/*
 * Defines the operations that every link implementation offers on top of sub-room handling:
 * joining and leaving, muting audio and video, camera and preview control, custom video frames,
 * beauty effects and volume reporting. startLink reports its outcome asynchronously through the
 * callback rather than a return value. setLinkObserver and sendCustomCmd have empty default
 * bodies, so implementations may leave them out. Audio-only links may implement the video members
 * as no-ops.
 */
package com.velvatra.sonavideoplayer.link

import android.view.View
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.link.audio.trtc.subroom.ISubCloudRoom

/**
 * Inherits addRoom and removeRoom from ISubCloudRoom, so every link must accept sub-room data even
 * if it ignores it.
 */
interface ILink : ISubCloudRoom {

    /**
     * 查询音量
     */
    fun getVolumeLevel(): Float?

    /**
     * start link
     */
    fun startLink(callBack: (String, String) -> Unit)

    fun muteLocalVideo(mute: Boolean)

    fun setLocalAudioMuted(mute: Boolean)

    /**
     * @param    对于TRTC来说没用
     */
    fun setAllRemoteAudioMuted(mute: Boolean)

    fun switchCamera()

    fun stop()

    /**
     * TRTCAudioLink returns the flag last passed to setLocalAudioMuted.
     */
    fun isMute(): Boolean

    fun startPreviewVideo()

    fun stopPreviewVideo()

    /**
     * The frame is raw bytes with the given width and height; audio-only links may ignore it.
     */
    fun sendCustomVideoFrame(data: ByteArray, width: Int, height: Int)

    fun getView(): View?

    /**
     * 前置摄像头
     */
    fun isFrontCamera(): Boolean

    fun toggleMirror()

    /**
     * 美颜控制
     */
    fun applyBeauty(sticker: String?, type: Int)

    fun getBeautyControlListener(): OnVideoBeautyControlListener?

    /**
     * 以指定类型返回实现相关的对象，没有则返回 null
     */
    fun <T> getViewAs(clz: Class<out T>): T?

    fun setLinkObserver(l: LinkObserver?) {
    }

    /**
     * 设置语音带参同屏时的业务自己加入的 sei 数据
     */
    fun sendCustomCmd(cmdID: Int, data: String) {
    }

    /**
     * The meaning of type is left to each implementation.
     */
    fun switchPushType(type: Int)

    fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int)

    /**
     * 设置音量回调
     */
    fun setVolumeCallback(callback: ((ArrayList<UserVolume>) -> Unit)?)
}
