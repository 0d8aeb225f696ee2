/*
 * Defines the push operations that the video, screen and audio push contracts all extend: link-mic
 * setup and teardown, sub-room membership, mix layout, SEI and command channels, raw data sending,
 * music playback and stream images. Listeners and providers are registered through setters that
 * take nullable values, so passing null is allowed by the types. applyDataScene is the only member
 * with a body here; it is empty, so implementers may leave it alone.
 */
package com.velvatra.sona.component.video

import android.graphics.Bitmap
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver

interface IVideoCommonPush {

    /**
     * 上传连麦信息
     */
    fun setLinkContent(data: LinkContentData)

    /**
     * 设置音量
     * @param volume 音量
     */
    fun setVolume(volume: Int)

    /**
     * 设置自定义SEI数据提供方
     * @param provider SEI数据提供方
     */
    fun setSeiProvider(provider: SEIProvider?)

    /**
     * 透传消息通道
     * @param cmdID 消息id
     * @param data 消息体 json
     */
    fun sendCommand(cmdID: Int, data: String)

    /**
     * 音乐播放
     */
    fun startMusic()

    /**
     * 暂停音乐播放
     */
    fun stopMusic()

    /**
     * 加入子房间
     */
    fun joinSubRoom(data: SubCloudRoomData)

    /**
     * 退出子房间
     */
    fun leaveSubRoom(data: SubCloudRoomData)

    /**
     * Starts a link stream to the given URL; both the RTC info and the callback may be null.
     */
    fun startLinkStream(streamUrl:String,
                        rtcInfo: LinkContentData?,
                        callback: ComponentCallback?)

    fun startLinkPush()
    /**
     * 关闭另外一个房间的连麦
     */
    fun stopLinkVideo()

    /**
     * 连麦状态监听器
     */
    fun setLinkObserver(l: LinkObserver?)

    /**
     * 断开当前子房间的摄像头，麦克风
     */
    fun setLinkPrivacy(isPrivacy: Boolean)

    /**
     * 设置流的Mixed布局
     * @param model
     * @param showType
     */
    fun setMixLayout(model: MixLayoutModel, showType: Int)

    /**
     * 是否禁用摄像头
     * @param toDisable true 禁用
     */
    fun setCameraDisabled(toDisable: Boolean)

    fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int)

    fun setVideoMute(isMute: Boolean)

    fun setAudioVolumeIndication(frequency: Int)

    fun sendStreamData(data: String, repeat: Int)

    fun setComponentCallback(callback: ComponentCallback?)

    fun setStreamInfo(streamInfo: VideolinkData)

    /**
     * The body is empty, so implementers that ignore data scenes need not override it; IVideoPush
     * overrides it only to call this default.
     */
    fun applyDataScene(dataScene: ComponentDataScene, o: Any?) {
    }

    /**
     * Takes two non-null mixers, one for ambient sound and one for background music.
     */
    fun setMixBuffers(ambientMix: IMixBuffer, bgmMix: IMixBuffer)

    /**
     * @param data 流buffer
     */
    @Throws(InterruptedException::class)
    fun sendRawData(data: ByteArray)

    /**
     * 设置视频参数
     * @param videoConfig
     */
    fun setVideoConfig(videoConfig: VideoConfig)

    /**
     * 播放音乐
     */
    fun playMusic(musicId: String, playToken: String, bitrateDefinition: String)

    fun pausePush()

    fun resumeMusic()

    fun getMusicPlayerStatus(): IMusicPlayer.Status

    fun setMusicPlayerCallback(callback: IMusicPlayerCallback?)

    fun setWatermark(data: Bitmap?)

    /**
     * The return type is nullable, so callers must handle null.
     */
    fun getStreamStatus(): StreamStatus?

    fun setCoverImage(bitmap: Bitmap)

    fun setBackgroundImage(bitmap: Bitmap)
}
