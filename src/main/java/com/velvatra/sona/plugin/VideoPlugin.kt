/*
 * Declares the video plugin contract: a SonaPlugin typed with VideoConfig and VideoPluginObserver
 * and tagged with PluginEnum.VIDEO. Callers use it to drive camera capture, preview and streaming,
 * co-host linking and sub-rooms, image overlays and privacy, music playback and audio mixing.
 * Results come back through the callbacks, listeners and observers that callers register with the
 * set and add methods. It holds only signatures, so any call order or threading rule comes from
 * the implementing class.
 */
package com.velvatra.sona.plugin

import android.graphics.Bitmap

import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.anotation.SonaPluginAnnotation
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sona.plugin.observer.VideoPluginObserver

import org.json.JSONException

@SonaPluginAnnotation(PluginEnum.VIDEO)
interface VideoPlugin : SonaPlugin<VideoConfig, VideoPluginObserver> {

    fun setSeiProvider(provider: SEIProvider?)

    fun setVolume(volume: Int)

    /**
     * Takes the same SubCloudRoomData type as joinSubRoom, so one object can describe the room for
     * both calls.
     */
    fun leaveSubRoom(data: SubCloudRoomData)

    fun joinSubRoom(data: SubCloudRoomData)

    fun updateStreamInfo(streamInfo: VideolinkData)

    fun setBeautyDisabled(toDisable: Boolean)

    fun updateSpeaker(uid: String, selfPosition: Int, showPosition: Int)

    /**
     * 更新连麦内容
     */
    fun updateLinkContent(data: LinkContentData)

    // 连麦信息
    fun startLink(pushUrl: String, rtcInfo: LinkContentData?, callback: PluginCallback?)

    fun setCaptureMode(type: Int)

    /**
     * 设置流信道状态回调
     */
    fun setStreamStatusCallback(callback: StreamStatusCallback?)

    /**
     * The result is nullable, so callers must handle null before reading the status.
     */
    fun getStreamStatus(): StreamStatus?

    // 设置垫图
    fun setBackgroundImage(data: Bitmap?)

    // 设置封面
    fun setCoverImage(bmp: Bitmap?, privacy: Boolean)

    //设置隐私信息
    fun setPrivacyImage(bmp: Bitmap?, isPrivacy: Boolean)

    //隐私模式
    fun setPrivacyMode(isPrivacy: Boolean)

    //隐私模式
    fun setPrivacy(isPrivacy: Boolean)

    // 设置水印
    fun setWatermark(bmp: Bitmap?, open: Boolean)

    fun updateMixLayout(model: MixLayoutModel, showType: Int)

    // 切换前后摄像头
    fun switchCamera()

    fun startPreview()

    fun stopPreview()

    fun getBeautyControlListener(): OnVideoBeautyControlListener?

    /**
     * 获取播放器状态
     */
    fun getPlayerStatus(): IMusicPlayer.Status

    fun setLocalMute(mute: Boolean)

    fun addLinkObserver(l: LinkObserver?)

    fun setMicMute(isMute: Boolean)

    // 发送自定义指令
    fun sendCommand(cmdId: Int, data: String)

    /**
     * Takes a nullable PluginCallback, the same callback type that startLink accepts.
     */
    fun setAuxCallback(callback: PluginCallback?)

    //播放
    fun playMusic(musicId: String, playToken: String, bitrateDefinition: String)

    //刷新歌词
    @Throws(JSONException::class)
    fun refreshLyric(jsonStr: String)

    //pause
    fun pauseMusic()

    //resume
    fun resumeMusic()

    //stop
    fun stopMusicPlayer()

    fun setMusicPlayerCallback(callback: IMusicPlayerCallback?)

    fun mixAudioBuffers(ambientMix: IMixBuffer, bgmMix: IMixBuffer)
    fun takeSnapshot(snapshotListener: SnapshotListener?)

    fun setSticker(sticker: String?, type: Int)

    fun setFilterImage(bitmap: Bitmap)

    fun stopCapture()

    fun startCapture()

    fun resumeCapture()

    fun stopStreaming()

    fun pauseStreaming()

    fun startStreaming()

    fun setStickerBitmap(bitmap: Bitmap)

    fun setAudioFrequency(frequency: Int)

    /**
     * Declares InterruptedException, so Java callers must catch or declare it, while Kotlin
     * callers are not forced to.
     */
    @Throws(InterruptedException::class)
    fun pushPcmData(data: ByteArray)

    /**
     * Takes a whole VideoConfig, as resetVideoConfig does, so callers pass a complete config
     * rather than single fields.
     */
    fun updateVideoConfig(videoConfig: VideoConfig)

    fun resetVideoConfig(videoConfig: VideoConfig)

    /**
     * The payload is typed Any?, so implementations have to check its type against the given
     * scene.
     */
    fun dispatchComponentData(scene: ComponentDataScene, data: Any?)

    /**
     * Both the class argument and the result are nullable, so callers must handle a null result.
     */
    fun <T> acquire(clz: Class<T>?): T?

    fun <T> getComponent(clz: Class<out T>): T?

    fun destroy()

    /**
     * Returns Boolean?, so null is a third outcome; test with == true rather than treating false
     * as the only alternative.
     */
    fun isFrontCamera(): Boolean?
}
