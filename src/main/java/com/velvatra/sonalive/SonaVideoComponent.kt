/*
 * Routes the video component's live-streaming calls to one push manager, chosen from the stream
 * type in the acquired VideoConfig. assembling creates or reuses a VideoPushManager,
 * AudioPushManager, ScreenTXPushManager or ScreenPushManager, stores it in pushStreamManager and
 * tears down any manager it replaces; unAssembling drops it. Calls that every manager accepts go
 * straight through BasePushStreamManager. Feature calls are cast to IVideoPush, IScreenPush,
 * IAudioPush, ILinkOtherRoom or IVideoCommonPush and are skipped when the current manager does not
 * implement that interface. While no manager is assembled, each forwarding method does nothing or
 * returns a default.
 */
package com.velvatra.sonalive

import android.graphics.Bitmap
import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.base.BindSona
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.video.IAudioPush
import com.velvatra.sona.component.video.ILinkOtherRoom
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sona.component.video.IScreenPush
import com.velvatra.sona.component.video.IVideoCommonPush
import com.velvatra.sona.component.video.IVideoPush
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.data.StreamTypeEnum
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sonalive.util.ScreenPusherABTest
import com.velvatra.util.log.LogUtil
import org.json.JSONException

/**
 * Holds no state besides the current manager, so the callbacks, observers, configs and bitmaps
 * passed in here live only in the manager that receives them.
 */
@BindSona
class SonaVideoComponent : VideoComponent() {

    @JvmField
    var pushStreamManager: BasePushStreamManager? = null

    /**
     * Picks the manager class for the configured stream type. Example: an AudioPushManager is
     * current and the config now says VIDEO, so the audio manager is unassembled, and a
     * VideoPushManager is built with this component and assembled. If the config says AUDIO again
     * instead, the existing manager is kept as it is.
     */
    override fun assembling() {
        AppMethodBeat.i(85233)
        LogUtil.i("SonaVideoComponent: before assemble, pushStreamManager is ${pushStreamManager?.let { it::class.simpleName } ?: "null"}")
        // Reuse the current manager when it already matches the stream type, otherwise replace it
        when (acquire(VideoConfig::class.java)?.streamType) {
            StreamTypeEnum.VIDEO -> {
                val videPushStreamManager = pushStreamManager

                // The old manager, whatever its type, is torn down before the new one is created,
                // so the old and new managers are not assembled side by side here.
                if (videPushStreamManager == null || videPushStreamManager !is VideoPushManager) {
                    pushStreamManager?.unAssembling()
                    pushStreamManager = VideoPushManager(this)
                    pushStreamManager?.assembling()
                } else {
                    // No new manager is assembled on this path, so the component itself sends
                    // VIDEO_INIT_SUCCESS with an empty payload to report the reused manager as
                    // ready.
                    dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
                }
            }
            StreamTypeEnum.AUDIO -> {
                val audioPushStreamManager = pushStreamManager
                if (audioPushStreamManager == null || audioPushStreamManager !is AudioPushManager) {
                    pushStreamManager?.unAssembling()
                    pushStreamManager = AudioPushManager(this)
                    pushStreamManager?.assembling()
                } else {
                    dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
                }
            }
            StreamTypeEnum.SCREEN -> {
                // The A/B decision is made again on each assembling. If it differs from the
                // previous call, the current screen manager is replaced by the other screen class
                // even though the stream type is still SCREEN.
                if (ScreenPusherABTest.useXYZPusherThisTime()){
                    val screenPushStreamManager = pushStreamManager
                    if (screenPushStreamManager == null || screenPushStreamManager !is ScreenTXPushManager) {
                        pushStreamManager?.unAssembling()
                        pushStreamManager = ScreenTXPushManager(this)
                        pushStreamManager?.assembling()
                    } else {
                        dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
                    }
                } else {
                    val screenPushStreamManager = pushStreamManager
                    if (screenPushStreamManager == null || screenPushStreamManager !is ScreenPushManager) {
                        pushStreamManager?.unAssembling()
                        pushStreamManager = ScreenPushManager(this)
                        pushStreamManager?.assembling()
                    } else {
                        dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
                    }
                }
            }
            // A missing VideoConfig or a null stream type leaves the current manager untouched and
            // dispatches nothing.
            null -> {}
        }
        LogUtil.i("SonaVideoComponent: after assemble, pushStreamManager is ${pushStreamManager?.let { it::class.simpleName } ?: "null"}")
        AppMethodBeat.o(85233)
    }


    /**
     * A second call finds the field already null and only logs.
     */
    override fun unAssembling() {
        AppMethodBeat.i(85235)
        LogUtil.i("SonaVideoComponent: unAssembling")
        try {
            // The field is cleared before the manager's teardown runs, so if the teardown throws,
            // the exception is only logged and the old manager is no longer referenced.
            val manager = pushStreamManager
            pushStreamManager = null
            manager?.unAssembling()
        } catch (e: Exception) {
            LogUtil.d("SonaVideoComponent: unAssembling error : " + Log.getStackTraceString(e))
        }
        AppMethodBeat.o(85235)
    }

    /**
     * Video managers are tested first, so a manager implementing both IVideoPush and IScreenPush
     * answers through its IVideoPush side. Returns null when there is no manager or the manager
     * implements neither interface. Each branch closes the AppMethodBeat bracket before returning,
     * so the i/o pair stays matched.
     */
    override fun <T : Any?> getComponent(clz: Class<out T>): T? {
        AppMethodBeat.i(85243)
        LogUtil.i("SonaVideoComponent: getPushStreamView")
        when (pushStreamManager) {
            is IVideoPush -> {
                return (pushStreamManager as IVideoPush).getComponent(clz).apply {
                    AppMethodBeat.o(85243)
                }
            }

            is IScreenPush -> {
                return (pushStreamManager as IScreenPush).getComponent(clz).apply {
                    AppMethodBeat.o(85243)
                }
            }

            else -> {
                AppMethodBeat.o(85243)
                return null
            }

        }
    }

    /**
     * Forwarded only to the manager present now. This class stores no copy, so a manager created
     * by a later assembling starts without this callback and it has to be set again.
     */
    override fun setComponentCallback(callback: ComponentCallback?) {
        AppMethodBeat.i(85240)
        LogUtil.i("SonaVideoComponent: restartPush")
        pushStreamManager?.setComponentCallback(callback)
        AppMethodBeat.o(85240)
    }

    override fun setStreamInfo(streamInfo: VideolinkData) {
        AppMethodBeat.i(85239)
        LogUtil.i("SonaVideoComponent: updatePushInfo")
        pushStreamManager?.setStreamInfo(streamInfo)
        AppMethodBeat.o(85239)
    }

    /**
     * The callback goes straight to the manager; with no manager assembled, nothing is ever called
     * back.
     */
    override fun startLinkStream(streamUrl: String, rtcInfo: LinkContentData?, callback: ComponentCallback?) {
        AppMethodBeat.i(85237)
        LogUtil.i("SonaVideoComponent: startPush")
        pushStreamManager?.startLinkStream(streamUrl, rtcInfo, callback)
        AppMethodBeat.o(85237)
    }

    /**
     * Unlike getComponent, the two casts here are checked independently, so a manager implementing
     * both IVideoPush and IScreenPush gets switchCamera twice.
     */
    override fun switchCamera() {
        AppMethodBeat.i(85245)
        LogUtil.i("SonaVideoComponent: switchCamera")
        (pushStreamManager as? IVideoPush)?.switchCamera()
        (pushStreamManager as? IScreenPush)?.switchCamera()
        AppMethodBeat.o(85245)
    }

    /**
     * Returns false when there is no manager or the manager is neither a video nor a screen
     * pusher; IVideoPush wins if both apply.
     */
    override fun isFrontCamera(): Boolean {
        AppMethodBeat.i(85246)
        LogUtil.i("SonaVideoComponent: isFrontCamera")
        var isFont = false
        when (pushStreamManager) {
            is IVideoPush -> {
                isFont = (pushStreamManager as IVideoPush).isFrontCamera()
            }
            is IScreenPush -> {
                isFont = (pushStreamManager as IScreenPush).isFrontCamera()
            }
        }
        AppMethodBeat.o(85246)
        return isFont
    }

    /**
     * Returns null unless the manager is an IVideoPush or IScreenPush, checked in that order.
     */
    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        AppMethodBeat.i(85248)
        LogUtil.i("SonaVideoComponent: getBeautyController")
        var controller: OnVideoBeautyControlListener? = null
        when (pushStreamManager) {
            is IVideoPush -> {
                controller = (pushStreamManager as IVideoPush).getBeautyControlListener()
            }
            is IScreenPush -> {
                controller = (pushStreamManager as IScreenPush).getBeautyControlListener()
            }
        }
        AppMethodBeat.o(85248)
        return controller
    }

    override fun stopPreview() {
        AppMethodBeat.i(85247)
        LogUtil.i("SonaVideoComponent: toggleMirror")
        (pushStreamManager as? IVideoPush)?.stopPreview()
        (pushStreamManager as? IScreenPush)?.stopPreview()
        AppMethodBeat.o(85247)
    }

    override fun setSticker(sticker: String?, type: Int) {
        AppMethodBeat.i(85250)
        LogUtil.i("SonaVideoComponent: showSticker")
        (pushStreamManager as? IVideoPush)?.setSticker(sticker, type)
        (pushStreamManager as? IScreenPush)?.setSticker(sticker, type)
        AppMethodBeat.o(85250)
    }

    override fun playMusic(musicId: String, playToken: String, bitrateDefinition: String) {
        AppMethodBeat.i(85261)
        pushStreamManager?.playMusic(musicId, playToken, bitrateDefinition)
        AppMethodBeat.o(85261)
    }

    /**
     * Reports STOP when no manager is assembled, so callers always get a non-null status.
     */
    override fun getMusicPlayerStatus(): IMusicPlayer.Status {
        AppMethodBeat.i(85257)
        val status = pushStreamManager?.getMusicPlayerStatus() ?: IMusicPlayer.Status.STOP
        AppMethodBeat.o(85257)
        return status
    }

    override fun setMusicPlayerCallback(callback: IMusicPlayerCallback?) {
        AppMethodBeat.i(85259)
        this.pushStreamManager?.setMusicPlayerCallback(callback)
        AppMethodBeat.o(85259)
    }

    override fun startMusic() {
        AppMethodBeat.i(85253)
        LogUtil.i("SonaVideoComponent: pauseMusic")
        pushStreamManager?.startMusic()
        AppMethodBeat.o(85253)
    }

    /**
     * Unlike startMusic, which goes through the base manager, stopping is routed only to
     * IVideoPush and IAudioPush. A manager implementing neither interface ignores it, and one
     * implementing both gets the call twice.
     */
    override fun stopMusic() {
        AppMethodBeat.i(85326)
        LogUtil.i("SonaVideoComponent: stopRenderCloudGame")
        (pushStreamManager as? IVideoPush)?.stopMusic()
        (pushStreamManager as? IAudioPush)?.stopMusic()
        AppMethodBeat.o(85326)
    }

    override fun setVolume(volume: Int) {
        AppMethodBeat.i(85263)
        pushStreamManager?.setVolume(volume)
        AppMethodBeat.o(85263)
    }

    /**
     * Only a manager implementing ILinkOtherRoom handles muting; any other manager ignores the
     * flag.
     */
    override fun setMute(mute: Boolean) {
        AppMethodBeat.i(85279)
        LogUtil.i("SonaVideoComponent: muteOtherAnchor")
        (pushStreamManager as? ILinkOtherRoom)?.setMute(mute)
        AppMethodBeat.o(85279)
    }

    override fun pausePush() {
        AppMethodBeat.i(85265)
        LogUtil.i("SonaVideoComponent: stopLink")
        pushStreamManager?.pausePush()
        AppMethodBeat.o(85265)
    }

    override fun setLinkPrivacy(isPrivacy: Boolean) {
        AppMethodBeat.i(85273)
        LogUtil.i("SonaVideoComponent: togglePreviewPicturePush")
        pushStreamManager?.setLinkPrivacy(isPrivacy)
        AppMethodBeat.o(85273)
    }

    /**
     * Same routing as stopMusic: IVideoPush and IAudioPush only, with each cast checked
     * separately.
     */
    override fun startLinkPush() {
        AppMethodBeat.i(85324)
        LogUtil.i("SonaVideoComponent: startRenderCloudGame")
        (pushStreamManager as? IVideoPush)?.startLinkPush()
        (pushStreamManager as? IAudioPush)?.startLinkPush()
        AppMethodBeat.o(85324)
    }

    /**
     * Ends the link through the manager's ILinkOtherRoom side, the same interface that receives
     * setMute and handleJsonMessage.
     */
    override fun hangUp() {
        AppMethodBeat.i(85277)
        LogUtil.i("SonaVideoComponent: disconnectOtherRoom")
        (pushStreamManager as? ILinkOtherRoom)?.hangUp()
        AppMethodBeat.o(85277)
    }

    override fun resumeMusic() {
        AppMethodBeat.i(85255)
        LogUtil.i("SonaVideoComponent: resumeMusic")
        pushStreamManager?.resumeMusic()
        AppMethodBeat.o(85255)
    }

    override fun setAudioVolumeIndication(frequency: Int) {
        AppMethodBeat.i(85289)
        pushStreamManager?.setAudioVolumeIndication(frequency)
        AppMethodBeat.o(85289)
    }

    override fun stopLinkVideo() {
        AppMethodBeat.i(85291)
        pushStreamManager?.stopLinkVideo()
        AppMethodBeat.o(85291)
    }

    /**
     * Both buffers are passed on as given. A manager assembled later does not receive them.
     */
    override fun setMixBuffers(ambientMix: IMixBuffer, bgmMix: IMixBuffer) {
        AppMethodBeat.i(85287)
        LogUtil.i("SonaVideoComponent: setMixBufferInterface")
        this.pushStreamManager?.setMixBuffers(ambientMix, bgmMix)
        AppMethodBeat.o(85287)
    }

    override fun setVideoMute(mute: Boolean) {
        AppMethodBeat.i(85296)
        LogUtil.i("SonaVideoComponent: toggleMute")
        (pushStreamManager as? IVideoCommonPush)?.setVideoMute(mute)
        AppMethodBeat.o(85296)
    }

    /**
     * applyVideoConfig goes only to video or screen pushers, while setVideoConfig below reaches
     * any manager through the base class.
     */
    override fun applyVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(85298)
        LogUtil.i("SonaVideoComponent: updateQualityChoice")
        (pushStreamManager as? IVideoPush)?.applyVideoConfig(videoConfig)
        (pushStreamManager as? IScreenPush)?.applyVideoConfig(videoConfig)
        AppMethodBeat.o(85298)
    }

    override fun setVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(85297)
        LogUtil.i("SonaVideoComponent: updateConfig")
        this.pushStreamManager?.setVideoConfig(videoConfig)
        AppMethodBeat.o(85297)
    }

    override fun setLinkObserver(l: LinkObserver?) {
        AppMethodBeat.i(85300)
        LogUtil.i("SonaVideoComponent: setTRTCCloudListener")
        this.pushStreamManager?.setLinkObserver(l)
        AppMethodBeat.o(85300)
    }

    override fun setPrivacy(isPrivacy: Boolean) {
        AppMethodBeat.i(85267)
        LogUtil.i("SonaVideoComponent: togglePicturePush")
        (pushStreamManager as? IVideoPush)?.setPrivacy(isPrivacy)
        (pushStreamManager as? IScreenPush)?.setPrivacy(isPrivacy)
        AppMethodBeat.o(85267)
    }

    /**
     * An InterruptedException thrown by the manager propagates to the caller.
     */
    @Throws(InterruptedException::class)
    override fun sendRawData(data: ByteArray) {
        AppMethodBeat.i(85330)
        pushStreamManager?.sendRawData(data)
        AppMethodBeat.o(85330)
    }

    /**
     * Joining and leaving both pass the SubCloudRoomData straight to the base manager without
     * inspecting it.
     */
    override fun joinSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(85315)
        LogUtil.i("SonaVideoComponent: enterSubCloudRoom")
        pushStreamManager?.joinSubRoom(data)
        AppMethodBeat.o(85315)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(85316)
        LogUtil.i("SonaVideoComponent: exitSubCloudRoom")
        pushStreamManager?.leaveSubRoom(data)
        AppMethodBeat.o(85316)
    }

    override fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(85320)
        LogUtil.i("SonaVideoComponent: updateSeatPositionInfo")
        this.pushStreamManager?.bindUserPosition(uid, selfPosition, showPosition)
        AppMethodBeat.o(85320)
    }

    override fun setLinkContent(data: LinkContentData) {
        AppMethodBeat.i(85251)
        LogUtil.i("SonaVideoComponent: startLink")
        pushStreamManager?.setLinkContent(data)
        AppMethodBeat.o(85251)
    }

    /**
     * A JSONException raised by the manager propagates to the caller. Without an ILinkOtherRoom
     * manager, the string is dropped unparsed.
     */
    @Throws(JSONException::class)
    override fun handleJsonMessage(jsonStr: String) {
        AppMethodBeat.i(85275)
        LogUtil.i("SonaVideoComponent: connectOtherRoom")
        (pushStreamManager as? ILinkOtherRoom)?.handleJsonMessage(jsonStr)
        AppMethodBeat.o(85275)
    }

    override fun setMixLayout(model: MixLayoutModel, onlineSize: Int) {
        AppMethodBeat.i(85313)
        LogUtil.i("SonaVideoComponent: setMixLayoutModel")
        this.pushStreamManager?.setMixLayout(model, onlineSize)
        AppMethodBeat.o(85313)
    }

    /**
     * Each bitmap setter targets one interface: setPrivacyFrame only screen pushers,
     * setPrivacyPreview only video pushers, setOverlayBitmap only audio pushers. A null bitmap is
     * forwarded unchanged.
     */
    override fun setPrivacyFrame(bmp: Bitmap?, useOneImageOrData: Boolean) {
        AppMethodBeat.i(85286)
        LogUtil.i("SonaVideoComponent: setCustomPrivacyData")
        (pushStreamManager as? IScreenPush)?.setPrivacyFrame(bmp, useOneImageOrData)
        AppMethodBeat.o(85286)
    }

    override fun setPrivacyPreview(bmp: Bitmap?, useOneImageOrData: Boolean) {
        AppMethodBeat.i(85269)
        LogUtil.i("SonaVideoComponent: togglePreviewPicturePush")
        (pushStreamManager as? IVideoPush)?.setPrivacyPreview(bmp, useOneImageOrData)
        AppMethodBeat.o(85269)
    }

    override fun setOverlayBitmap(bmp: Bitmap?, isText: Boolean) {
        AppMethodBeat.i(85281)
        (pushStreamManager as? IAudioPush)?.setOverlayBitmap(bmp, isText)
        AppMethodBeat.o(85281)
    }

    override fun takeSnapshot(snapshotListener: SnapshotListener?) {
        AppMethodBeat.i(85271)
        LogUtil.i("SonaVideoComponent: snapshotVideo")
        (pushStreamManager as? IVideoPush)?.takeSnapshot(snapshotListener)
        (pushStreamManager as? IScreenPush)?.takeSnapshot(snapshotListener)
        AppMethodBeat.o(85271)
    }

    override fun setSeiProvider(seiProvider: SEIProvider?) {
        AppMethodBeat.i(85292)
        pushStreamManager?.setSeiProvider(seiProvider)
        AppMethodBeat.o(85292)
    }

    /**
     * Forwards the string and repeat count unchanged and, unlike the other methods, has no
     * AppMethodBeat bracket.
     */
    override fun sendStreamData(data: String, repeat: Int) {
        pushStreamManager?.sendStreamData(data, repeat)
    }

    /**
     * setCameraDisabled, sendCommand, setWatermark, setCoverImage and setBackgroundImage all go
     * only to IVideoCommonPush managers.
     */
    override fun setCameraDisabled(isDisabled: Boolean) {
        AppMethodBeat.i(85307)
        (pushStreamManager as? IVideoCommonPush)?.setCameraDisabled(isDisabled)
        AppMethodBeat.o(85307)
    }

    /**
     * startPush and stopPush reach only IScreenPush managers; for any other manager these calls do
     * nothing.
     */
    override fun startPush() {
        AppMethodBeat.i(85310)
        LogUtil.i("SonaVideoComponent: startPreviewVideo")
        (pushStreamManager as? IScreenPush)?.startPush()
        AppMethodBeat.o(85310)
    }

    override fun stopPush() {
        AppMethodBeat.i(85312)
        LogUtil.i("SonaVideoComponent: stopPreviewVideo")
        (pushStreamManager as? IScreenPush)?.stopPush()
        AppMethodBeat.o(85312)
    }

    override fun sendCommand(handleId: Int, data: String) {
        AppMethodBeat.i(85308)
        (pushStreamManager as? IVideoCommonPush)?.sendCommand(handleId, data)
        AppMethodBeat.o(85308)
    }

    override fun setWatermark(bmp: Bitmap?) {
        AppMethodBeat.i(85302)
        (pushStreamManager as? IVideoCommonPush)?.setWatermark(bmp)
        AppMethodBeat.o(85302)
    }

    override fun setCoverImage(bmp: Bitmap) {
        AppMethodBeat.i(85303)
        (pushStreamManager as? IVideoCommonPush)?.setCoverImage(bmp)
        AppMethodBeat.o(85303)
    }

    /**
     * The base class handles the data scene first, then the manager sees the same scene and data.
     */
    override fun applyDataScene(dataScene: ComponentDataScene, data: Any?) {
        AppMethodBeat.i(85322)
        super.applyDataScene(dataScene, data)
        pushStreamManager?.onDataScene(dataScene, data)
        AppMethodBeat.o(85322)
    }

    override fun setBackgroundImage(data: Bitmap) {
        AppMethodBeat.i(85328)
        (pushStreamManager as? IVideoCommonPush)?.setBackgroundImage(data)
        AppMethodBeat.o(85328)
    }

    /**
     * The beauty type is applied only for screen pushers, whereas getBeautyControlListener serves
     * both video and screen pushers.
     */
    override fun setBeautyType(beautyType: Int) {
        AppMethodBeat.i(85309)
        LogUtil.i("SonaVideoComponent: switchPushType")
        (pushStreamManager as? IScreenPush)?.setBeautyType(beautyType)
        AppMethodBeat.o(85309)
    }

    /**
     * Returns null when no manager is assembled or the manager does not implement
     * IVideoCommonPush.
     */
    override fun getStreamStatus(): StreamStatus? {
        AppMethodBeat.i(85283)
        val streamStatus = (pushStreamManager as? IVideoCommonPush)?.getStreamStatus()
        AppMethodBeat.o(85283)
        return streamStatus
    }

    /**
     * Each cast is checked separately, so a manager implementing both IVideoPush and IAudioPush
     * registers the callback twice.
     */
    override fun setStreamStatusCallback(callback: StreamStatusCallback?) {
        AppMethodBeat.i(85285)
        LogUtil.i("SonaVideoComponent: setStreamStatusCallback")
        (pushStreamManager as? IVideoPush)?.setStreamStatusCallback(callback)
        (pushStreamManager as? IAudioPush)?.setStreamStatusCallback(callback)
        AppMethodBeat.o(85285)
    }

    /**
     * The companion's init runs once, when the class is initialised, and only emits a matched
     * AppMethodBeat pair.
     */
    companion object {
        init {
            AppMethodBeat.i(85334)
            AppMethodBeat.o(85334)
        }
    }

}
