/*
 * Defines the video plugin contract keyed by PluginEnum.VIDEO_PLAYER. On top of SonaPlugin over
 * VideoPlayerConfig and VideoPlayerObserver, it exposes the playback View, stream start, stop and
 * reset, mute and volume control, camera switching and stickers. It also covers sub-cloud room
 * join and leave, user view placement, nested plugin lookup and a raw command channel. Several
 * getters return nullable values, so callers must handle a missing view, volume, player info or
 * beauty listener.
 */
package com.velvatra.sona.plugin

import android.graphics.Bitmap
import android.view.View
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoPlayerConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.VideoPlayerObserver

/**
 * The annotation's PluginEnum value identifies this interface among the plugin types.
 */
@SonaPluginAnnotation(PluginEnum.VIDEO_PLAYER)
interface VideoPlayerPlugin : SonaPlugin<VideoPlayerConfig, VideoPlayerObserver> {

    /**
     * 获取SDK播放的Video View
     */
    fun getVideoView(): View?

    /**
     * 开播请求
     */
    fun requestLinkContent(data: LinkContentData, callBack: (cmd: String, data: String) -> Unit)

    /**
     * 开始推流
     */
    fun startVideo()

    /**
     * 主动停止推流
     */
    fun stopPlayback()

    /**
     * 重置推流
     */
    fun resetVideo()

    /**
     * 获取大主播静音状态
     */
    fun isMute(): Boolean

    /**
     * 添加Linking观察者
     */
    fun addLinkObserver(l: LinkObserver?)

    /**
     * 获取大主播推音量大小
     */
    fun getVolume(): Float?

    /**
     * 设置静音/解静音
     * @param mute 是否静麦
     */
    fun setMicMute(mute: Boolean)

    /**
     * 设置bitmap
     */
    fun setPreviewBitmap(bitmap: Bitmap?, isSelf: Boolean)

    /**
     * 切换前后置摄像头
     */
    fun switchCamera()

    /**
     * 判断是否是前置摄像头
     */
    fun isFrontCamera(): Boolean

    /**
     * 判断是否有视频流
     */
    fun hasVideoStream(): Boolean

    /**
     * 设置大画面镜像模式
     */
    fun setRenderMode(type: Int)

    /**
     * 设置推流是否静音
     */
    fun setVideoMute(mute: Boolean)

    /**
     * 设置动效
     * @param sticker 动效包文件存放目录绝对路径
     */
    fun setSticker(sticker: String?, type: Int)

    /**
     * 获取大主播的播放信息
     */
    fun getPlayerInfo(): Map<String, Any>?

    /**
     * 设置播放静音
     */
    fun setPlayerMute(mute: Boolean)

    /**
     * 会议的时候子云的操作
     */
    fun joinSubCloudRoom(data: SubCloudRoomData)

    /**
     * 会议的时候子云的操作
     */
    fun leaveSubCloudRoom(data: SubCloudRoomData)

    /**
     * 美颜插件
     */
    fun getBeautyControlListener(): OnVideoBeautyControlListener?

    /**
     * 设置大主播的位置
     * @param selfPosition 当前位置
     * @param showPosition 显示位置
     */
    fun bindUserView(uid: String, selfPosition: Int, showPosition: Int)

    /**
     * Declared apart from startVideo, so starting the camera and starting the stream are separate
     * calls.
     */
    fun startCamera()

    /**
     * 初始化
     */
    fun init()

    /**
     * The generic lookup returns a value typed as T for the given class, or null when there is
     * none.
     */
    fun <T> findPlugin(clz: Class<out T>): T?

    fun sendCommand(cmdID: Int, data: String)
}
