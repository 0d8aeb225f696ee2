/*
 * Lets the video plugin API be served by whatever component the RoomDriver currently holds, and
 * relays that component's events back to one observer. Most command methods look up
 * roomDriver.component(), cast it to VideoComponent and forward the call, so with no video
 * component the call does nothing and getters return null or a default. Component events arrive
 * through dispatchMessage, which casts each payload by message type and calls this class's own
 * VideoPluginObserver methods, each of which passes the event on to videoObserver. The callback
 * field links startLink to its later result and is cleared by destroy.
 */
package com.velvatra.sona.delegate

import android.graphics.Bitmap

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.IMixBuffer
import com.velvatra.sona.component.video.IMusicPlayer
import com.velvatra.sona.component.video.IMusicPlayerCallback
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SEIProvider
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.component.video.VideoComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.VideoPlugin
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sona.plugin.observer.VideoPluginObserver

import org.json.JSONException

/**
 * Because the class is itself a VideoPluginObserver, dispatchMessage can call its own relay
 * methods, and those same methods can also be called from outside through the observer interface.
 */
class VideoPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), VideoPlugin, VideoPluginObserver {
    /**
     * This is a single observer slot: setObserver and setVideoObserver replace it, and null turns
     * every relay method into a no-op.
     */
    private var videoObserver: VideoPluginObserver? = null
    /**
     * Set by startLink and read when the component reports that start's result, so a later
     * startLink, or destroy (which nulls it), changes who hears an earlier start's outcome.
     */
    private var callback: PluginCallback? = null

    override fun isFrontCamera(): Boolean? {
        // The i/o pair with one id brackets the body; where a value is returned, it is stored in a
        // local first so that o runs before the return.
        AppMethodBeat.i(92041)
        // as? yields null for any other component type and ?. then skips the call, so this cast
        // serves as the presence check used by the plain forwards throughout.
        val isFrontCamera = (roomDriver.component() as? VideoComponent)?.isFrontCamera()
        AppMethodBeat.o(92041)
        return isFrontCamera
    }

    /**
     * Falls back to STOP when there is no VideoComponent, so callers never get null but cannot
     * tell a missing component from a stopped player.
     */
    override fun getPlayerStatus(): IMusicPlayer.Status {
        AppMethodBeat.i(92116)
        val playerStatus = (roomDriver.component() as? VideoComponent)?.getMusicPlayerStatus()
            ?: IMusicPlayer.Status.STOP
        AppMethodBeat.o(92116)
        return playerStatus
    }

    init {
        AppMethodBeat.i(92180)
        AppMethodBeat.o(92180)
    }

    override fun setPrivacyImage(bmp: Bitmap?, isPrivacy: Boolean) {
        AppMethodBeat.i(92107)
        (roomDriver.component() as? VideoComponent)?.setPrivacyPreview(bmp, isPrivacy)
        AppMethodBeat.o(92107)
    }

    override fun setFilterImage(bitmap: Bitmap) {
        AppMethodBeat.i(92161)
        (roomDriver.component() as? VideoComponent)?.setWatermark(bitmap)
        AppMethodBeat.o(92161)
    }


    /**
     * Delegates to provideConfig, so chained calls such as configure(c).setObserver(o) keep
     * working even when c is null.
     */
    override fun configure(config: VideoConfig?): SonaPlugin<VideoConfig, VideoPluginObserver> {
        AppMethodBeat.i(92079)
        val configure = provideConfig(config)
        AppMethodBeat.o(92079)
        return configure
    }

    override fun setMusicPlayerCallback(iMusicPlayerCallback: IMusicPlayerCallback?) {
        AppMethodBeat.i(92118)
        (roomDriver.component() as? VideoComponent)?.setMusicPlayerCallback(iMusicPlayerCallback)
        AppMethodBeat.o(92118)
    }

    override fun stopMusicPlayer() {
        AppMethodBeat.i(92113)
        (roomDriver.component() as? VideoComponent)?.stopLinkVideo()
        AppMethodBeat.o(92113)
    }

    /**
     * Relay for VIDEO_USER_INOUT_STATE from dispatchMessage; without an observer the event is
     * dropped.
     */
    override fun onStateChanged(videoConnected: Boolean) {
        AppMethodBeat.i(92084)
        videoObserver?.onStateChanged(videoConnected)
        AppMethodBeat.o(92084)
    }

    override fun setVolume(volume: Int) {
        AppMethodBeat.i(92123)
        (roomDriver.component() as? VideoComponent)?.setVolume(volume)
        AppMethodBeat.o(92123)
    }

    override fun setPrivacyMode(isPrivacy: Boolean) {
        AppMethodBeat.i(92106)
        (roomDriver.component() as? VideoComponent)?.setLinkPrivacy(isPrivacy)
        AppMethodBeat.o(92106)
    }

    override fun setWatermark(watermark: Bitmap?, isShow: Boolean) {
        AppMethodBeat.i(92109)
        (roomDriver.component() as? VideoComponent)?.setPrivacyFrame(watermark, isShow)
        AppMethodBeat.o(92109)
    }

    /**
     * Goes straight to the live component, unlike configure, which hands the config to the driver;
     * with no VideoComponent the new config is not stored anywhere here.
     */
    override fun updateVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(92127)
        (roomDriver.component() as? VideoComponent)?.setVideoConfig(videoConfig)
        AppMethodBeat.o(92127)
    }

    override fun setAudioFrequency(frequency: Int) {
        AppMethodBeat.i(92097)
        (roomDriver.component() as? VideoComponent)?.setAudioVolumeIndication(frequency)
        AppMethodBeat.o(92097)
    }

    /**
     * Checks hasComponent(VIDEO), where startLink checks component() != null; without a video
     * component the failure 50001 is reported at once, on the caller's thread, before this method
     * returns.
     */
    override fun setAuxCallback(callback: PluginCallback?) {
        AppMethodBeat.i(92071)
        if (roomDriver.hasComponent(ComponentType.VIDEO)) {
            (roomDriver.component() as? VideoComponent)?.setComponentCallback(object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(92020)
                    callback?.onSuccess()
                    AppMethodBeat.o(92020)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    AppMethodBeat.i(92019)
                    callback?.onFailure(errorCode, msg)
                    AppMethodBeat.o(92019)
                }
            })
        } else {
            callback?.onFailure(50001, "房间状态不对")
        }
        AppMethodBeat.o(92071)
    }

    /**
     * Returns null both when there is no VideoComponent and when the component's own acquire gives
     * null for clazz.
     */
    override fun <T> acquire(clazz: Class<T>?): T? {
        AppMethodBeat.i(92104)
        val t = (roomDriver.component() as? VideoComponent)?.acquire(clazz)
        AppMethodBeat.o(92104)
        return t
    }

    override fun setBackgroundImage(bitmap: Bitmap?) {
        AppMethodBeat.i(92171)
        // A null bitmap is not forwarded at all, so whatever image was set earlier is left as it
        // is.
        bitmap?.let { (roomDriver.component() as? VideoComponent)?.setBackgroundImage(it) }
        AppMethodBeat.o(92171)
    }

    override fun switchCamera() {
        AppMethodBeat.i(92039)
        (roomDriver.component() as? VideoComponent)?.switchCamera()
        AppMethodBeat.o(92039)
    }

    override fun updateSpeaker(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(92158)
        (roomDriver.component() as? VideoComponent)?.bindUserPosition(uid, selfPosition, showPosition)
        AppMethodBeat.o(92158)
    }

    /**
     * Outbound counterpart to dispatchMessage: data is passed untyped together with scene, and no
     * checking of its type happens here.
     */
    override fun dispatchComponentData(scene: ComponentDataScene, data: Any?) {
        AppMethodBeat.i(92177)
        (roomDriver.component() as? VideoComponent)?.applyDataScene(scene, data)
        AppMethodBeat.o(92177)
    }

    override fun setMicMute(isMute: Boolean) {
        AppMethodBeat.i(92126)
        (roomDriver.component() as? VideoComponent)?.setVideoMute(isMute)
        AppMethodBeat.o(92126)
    }

    override fun updateStreamInfo(streamInfo: VideolinkData) {
        AppMethodBeat.i(92128)
        (roomDriver.component() as? VideoComponent)?.setStreamInfo(streamInfo)
        AppMethodBeat.o(92128)
    }

    override fun setPrivacy(isPrivacy: Boolean) {
        AppMethodBeat.i(92105)
        (roomDriver.component() as? VideoComponent)?.setPrivacy(isPrivacy)
        AppMethodBeat.o(92105)
    }

    override fun setCoverImage(bitmap: Bitmap?, isPrivacy: Boolean) {
        AppMethodBeat.i(92124)
        (roomDriver.component() as? VideoComponent)?.setOverlayBitmap(bitmap, isPrivacy)
        AppMethodBeat.o(92124)
    }

    override fun setSeiProvider(seiProvider: SEIProvider?) {
        AppMethodBeat.i(92100)
        (roomDriver.component() as? VideoComponent)?.setSeiProvider(seiProvider)
        AppMethodBeat.o(92100)
    }

    override fun mixAudioBuffers(ambientMixBuffer: IMixBuffer, bgmMixBuffer: IMixBuffer) {
        AppMethodBeat.i(92063)
        (roomDriver.component() as? VideoComponent)?.setMixBuffers(ambientMixBuffer, bgmMixBuffer)
        AppMethodBeat.o(92063)
    }

    /**
     * Like the other forwards, this does nothing if q() returns null or anything that is not a
     * VideoComponent.
     */
    override fun setBeautyDisabled(toDisable: Boolean) {
        AppMethodBeat.i(92053)
        (roomDriver.component() as? VideoComponent)?.setCameraDisabled(toDisable)
        AppMethodBeat.o(92053)
    }

    override fun playMusic(musicId: String, playToken: String, bitrateDefinition: String) {
        AppMethodBeat.i(92121)
        (roomDriver.component() as? VideoComponent)?.playMusic(musicId, playToken, bitrateDefinition)
        AppMethodBeat.o(92121)
    }

    /**
     * Relay for VIDEO_PUSH_ERROR; dispatchMessage hard-casts the payload to LivePushErrorData
     * before calling this.
     */
    override fun onLivePushError(msg: LivePushErrorData) {
        AppMethodBeat.i(92131)
        videoObserver?.onLivePushError(msg)
        AppMethodBeat.o(92131)
    }

    override fun setSticker(sticker: String?, dataSource: Int) {
        AppMethodBeat.i(92048)
        (roomDriver.component() as? VideoComponent)?.setSticker(sticker, dataSource)
        AppMethodBeat.o(92048)
    }

    /**
     * Calls applyVideoConfig, whereas updateVideoConfig calls setVideoConfig; both skip the driver
     * and act only on the current component.
     */
    override fun resetVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(92129)
        (roomDriver.component() as? VideoComponent)?.applyVideoConfig(videoConfig)
        AppMethodBeat.o(92129)
    }

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        AppMethodBeat.i(92045)
        val beautyControlListener = (roomDriver.component() as? VideoComponent)?.getBeautyControlListener()
        AppMethodBeat.o(92045)
        return beautyControlListener
    }

    override fun updateLinkContent(linkContent: LinkContentData) {
        AppMethodBeat.i(92054)
        (roomDriver.component() as? VideoComponent)?.setLinkContent(linkContent)
        AppMethodBeat.o(92054)
    }

    /**
     * The field is set before the component check, so even the immediate 50001 failure below goes
     * to this pluginCallback.
     */
    override fun startLink(pushUrl: String, linkContent: LinkContentData?, pluginCallback: PluginCallback?) {
        AppMethodBeat.i(92066)
        callback = pluginCallback
        // Only a null component triggers the immediate failure; the startLinkStream result arrives
        // through the object below whenever the component reports it.
        if (roomDriver.component() != null) {
            (roomDriver.component() as? VideoComponent)?.startLinkStream(pushUrl, linkContent, object : ComponentCallback {
                override fun onSuccess() {
                    AppMethodBeat.i(92024)
                    callback?.onSuccess()
                    AppMethodBeat.o(92024)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    AppMethodBeat.i(92025)
                    // The message is a fixed prefix followed by msg, so a null msg appears as the
                    // text null, for example prefix plus "null"; errorCode passes through
                    // unchanged.
                    callback?.onFailure(errorCode, "推流失败$msg")
                    AppMethodBeat.o(92025)
                }
            })
        } else {
            callback?.onFailure(50001, "video 为空")
        }
        AppMethodBeat.o(92066)
    }

    override fun pauseStreaming() {
        AppMethodBeat.i(92055)
        (roomDriver.component() as? VideoComponent)?.pausePush()
        AppMethodBeat.o(92055)
    }

    /**
     * callback is nulled before the component is released, so a startLink result reported during
     * or after the release reaches no one; resumeCapture and startStreaming call
     * createComponent(VIDEO) to bring the component back.
     */
    override fun destroy() {
        AppMethodBeat.i(92058)
        callback = null
        roomDriver.releaseComponent(ComponentType.VIDEO)
        AppMethodBeat.o(92058)
    }

    override fun resumeCapture() {
        AppMethodBeat.i(92068)
        roomDriver.createComponent(ComponentType.VIDEO)
        AppMethodBeat.o(92068)
    }

    /**
     * Relay for VIDEO_SOUND_LEVEL_INFO; a payload that is not a Pair arrives here as null instead
     * of failing.
     */
    override fun onInfo(info: Pair<*, *>?) {
        AppMethodBeat.i(92090)
        videoObserver?.onInfo(info)
        AppMethodBeat.o(92090)
    }

    /**
     * A plain setter without AppMethodBeat markers; setObserver is the interface entry point that
     * calls it.
     */
    fun setVideoObserver(observer: VideoPluginObserver?) {
        this.videoObserver = observer
    }

    override fun updateMixLayout(mixLayout: MixLayoutModel, layoutType: Int) {
        AppMethodBeat.i(92148)
        (roomDriver.component() as? VideoComponent)?.setMixLayout(mixLayout, layoutType)
        AppMethodBeat.o(92148)
    }

    override fun startCapture() {
        AppMethodBeat.i(92111)
        (roomDriver.component() as? VideoComponent)?.startMusic()
        AppMethodBeat.o(92111)
    }

    override fun setStickerBitmap(bitmap: Bitmap) {
        AppMethodBeat.i(92164)
        (roomDriver.component() as? VideoComponent)?.setCoverImage(bitmap)
        AppMethodBeat.o(92164)
    }

    override fun setStreamStatusCallback(streamStatusCallback: StreamStatusCallback?) {
        AppMethodBeat.i(92065)
        (roomDriver.component() as? VideoComponent)?.setStreamStatusCallback(streamStatusCallback)
        AppMethodBeat.o(92065)
    }

    override fun takeSnapshot(snapshotListener: SnapshotListener?) {
        AppMethodBeat.i(92175)
        (roomDriver.component() as? VideoComponent)?.takeSnapshot(snapshotListener)
        AppMethodBeat.o(92175)
    }

    override fun setObserver(observer: VideoPluginObserver?) {
        AppMethodBeat.i(92074)
        setVideoObserver(observer)
        AppMethodBeat.o(92074)
    }

    /**
     * Not an override of the plugin interface; it asks the component to hang up but, unlike
     * destroy, does not release the component from the driver.
     */
    fun releaseResources() {
        AppMethodBeat.i(92137)
        (roomDriver.component() as? VideoComponent)?.hangUp()
        AppMethodBeat.o(92137)
    }

    override fun <T> getComponent(clz: Class<out T>): T? {
        AppMethodBeat.i(92036)
        val t = (roomDriver.component() as? VideoComponent)?.getComponent(clz)
        AppMethodBeat.o(92036)
        return t
    }

    /**
     * Checks hasComponent(VIDEO) before the cast, so the result is null when the driver reports no
     * video component, when the held component is not a VideoComponent, or when the component
     * returns null.
     */
    override fun getStreamStatus(): StreamStatus? {
        AppMethodBeat.i(92060)
        val streamStatus =
            if (roomDriver.hasComponent(ComponentType.VIDEO)) (roomDriver.component() as? VideoComponent)?.getStreamStatus() else null
        AppMethodBeat.o(92060)
        return streamStatus
    }

    override fun stopStreaming() {
        AppMethodBeat.i(92098)
        (roomDriver.component() as? VideoComponent)?.resumeMusic()
        AppMethodBeat.o(92098)
    }

    override fun resumeMusic() {
        (roomDriver.component() as? VideoComponent)?.resumeMusic()
    }

    /**
     * Creates the video component again, as after destroy() when the push type changes.
     */
    override fun startStreaming() {
        roomDriver.createComponent(ComponentType.VIDEO)
    }

    override fun pauseMusic() {
        AppMethodBeat.i(92169)
        (roomDriver.component() as? VideoComponent)?.stopMusic()
        AppMethodBeat.o(92169)
    }

    override fun startPreview() {
        AppMethodBeat.i(92167)
        (roomDriver.component() as? VideoComponent)?.startLinkPush()
        AppMethodBeat.o(92167)
    }

    /**
     * Not an override; like getStreamStatus, it checks hasComponent(VIDEO) before forwarding,
     * which the plain forwards leave to the cast alone.
     */
    fun stopRecord() {
        AppMethodBeat.i(92043)
        if (roomDriver.hasComponent(ComponentType.VIDEO)) {
            (roomDriver.component() as? VideoComponent)?.stopPreview()
        }
        AppMethodBeat.o(92043)
    }

    @Throws(InterruptedException::class)
    override fun pushPcmData(audioBytes: ByteArray) {
        AppMethodBeat.i(92173)
        (roomDriver.component() as? VideoComponent)?.sendRawData(audioBytes)
        AppMethodBeat.o(92173)
    }

    @Throws(JSONException::class)
    override fun refreshLyric(jsonStr: String) {
        AppMethodBeat.i(92135)
        (roomDriver.component() as? VideoComponent)?.handleJsonMessage(jsonStr)
        AppMethodBeat.o(92135)
    }

    override fun setCaptureMode(type: Int) {
        AppMethodBeat.i(92143)
        (roomDriver.component() as? VideoComponent)?.setBeautyType(type)
        AppMethodBeat.o(92143)
    }

    override fun joinSubRoom(roomData: SubCloudRoomData) {
        AppMethodBeat.i(92152)
        (roomDriver.component() as? VideoComponent)?.joinSubRoom(roomData)
        AppMethodBeat.o(92152)
    }

    override fun leaveSubRoom(roomData: SubCloudRoomData) {
        AppMethodBeat.i(92154)
        (roomDriver.component() as? VideoComponent)?.leaveSubRoom(roomData)
        AppMethodBeat.o(92154)
    }

    override fun sendCommand(cmdId: Int, data: String) {
        AppMethodBeat.i(92146)
        (roomDriver.component() as? VideoComponent)?.sendCommand(cmdId, data)
        AppMethodBeat.o(92146)
    }

    /**
     * Only a non-null config reaches roomDriver.provide; null leaves the driver untouched, and the
     * method returns this delegate in both cases.
     */
    fun provideConfig(config: VideoConfig?): SonaPlugin<VideoConfig, VideoPluginObserver> {
        AppMethodBeat.i(92076)
        config?.let {
            roomDriver.provide(config)
        }
        AppMethodBeat.o(92076)
        return this
    }

    /**
     * Relay for RTC_VIDEO_LINK_STATE, whose payload is hard-cast to String in dispatchMessage.
     */
    override fun onErrorCode(code: String) {
        AppMethodBeat.i(92094)
        videoObserver?.onErrorCode(code)
        AppMethodBeat.o(92094)
    }

    override fun stopCapture() {
        AppMethodBeat.i(92150)
        (roomDriver.component() as? VideoComponent)?.startPush()
        AppMethodBeat.o(92150)
    }

    /**
     * Relay for VIDEO_VOLUME_CHANGE; volume is null whenever the payload was not a boxed Double.
     */
    override fun onVolume(volume: Double?) {
        AppMethodBeat.i(92086)
        videoObserver?.onVolume(volume)
        AppMethodBeat.o(92086)
    }

    override fun setLocalMute(isMute: Boolean) {
        AppMethodBeat.i(92139)
        (roomDriver.component() as? VideoComponent)?.setMute(isMute)
        AppMethodBeat.o(92139)
    }

    /**
     * Relay for VIDEO_USER_VOLUME; the list is passed on as received, not copied here.
     */
    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(92088)
        videoObserver?.onUserVolumes(userVolumes)
        AppMethodBeat.o(92088)
    }

    override fun stopPreview() {
        AppMethodBeat.i(92151)
        (roomDriver.component() as? VideoComponent)?.stopPush()
        AppMethodBeat.o(92151)
    }

    override fun addLinkObserver(linkObserver: LinkObserver?) {
        AppMethodBeat.i(92142)
        (roomDriver.component() as? VideoComponent)?.setLinkObserver(linkObserver)
        AppMethodBeat.o(92142)
    }

    /**
     * Reached from dispatchMessage only for messages that pass its group and item filter, but it
     * can still be called directly with any ConnectionMessage.
     */
    override fun onConnectionMessage(msg: ConnectionMessage) {
        AppMethodBeat.i(92096)
        videoObserver?.onConnectionMessage(msg)
        AppMethodBeat.o(92096)
    }

    /**
     * A fixed tag for this plugin kind, returned whether or not a component exists.
     */
    override fun getType(): PluginEnum = PluginEnum.VIDEO

    /**
     * Relay for VIDEO_LINK_STATE, whose payload must be a Boolean or dispatchMessage throws before
     * reaching this.
     */
    override fun onBoolState(videoConnected: Boolean) {
        AppMethodBeat.i(92081)
        videoObserver?.onBoolState(videoConnected)
        AppMethodBeat.o(92081)
    }

    /**
     * Shared relay for both MIC_LINK failure types, so the observer receives the same call for a
     * push failure and a get failure.
     */
    override fun onStatusCode(status: String?) {
        AppMethodBeat.i(92093)
        videoObserver?.onStatusCode(status)
        AppMethodBeat.o(92093)
    }

    /**
     * A null msgType is ignored, and message types not named in the when fall into the empty else
     * and are dropped; each named type casts message to what its relay expects.
     */
    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        AppMethodBeat.i(92132)
        msgType?.let {
            when (it) {
                // Hard casts (as) throw if message is null or of another type; for example,
                // VIDEO_USER_INOUT_STATE with the string "true" throws instead of being dropped,
                // while the as? casts pass null on instead.
                ComponentMessage.VIDEO_USER_INOUT_STATE -> onStateChanged(message as Boolean)
                ComponentMessage.VIDEO_LINK_STATE -> onBoolState(message as Boolean)
                ComponentMessage.MIC_LINK_PUSH_FAILED -> onStatusCode(message as? String)
                ComponentMessage.MIC_LINK_GET_FAILED -> onStatusCode(message as? String)
                // as? Double accepts only a boxed Double: an Int 5 gives null, so onVolume(null)
                // is called rather than onVolume(5.0).
                ComponentMessage.VIDEO_VOLUME_CHANGE -> onVolume(message as? Double)
                // Generic types are erased at runtime, so this cast checks only that message is an
                // ArrayList; a list holding other element types fails later, wherever its elements
                // are read.
                ComponentMessage.VIDEO_USER_VOLUME -> onUserVolumes(message as ArrayList<UserVolume>)
                ComponentMessage.VIDEO_SOUND_LEVEL_INFO -> onInfo(message as? Pair<*, *>)
                ComponentMessage.RTC_VIDEO_LINK_STATE -> onErrorCode(message as String)
                ComponentMessage.VIDEO_PUSH_ERROR -> onLivePushError(message as LivePushErrorData)
                ComponentMessage.CONNECT_REV_MESSAGE -> {
                    // Throws if the payload is not a ConnectionMessage; the message is relayed
                    // only if both checks below pass.
                    val connectionMessage = message as ConnectionMessage
                    // The group and item checks are independent. For example, group VIDEO with
                    // item GAME_GAME_OVER is relayed, group GAME with an item outside the eight
                    // listed is dropped, and any other group is dropped whatever its item.
                    if (connectionMessage.group === MessageGroupEnum.VIDEO || connectionMessage.group === MessageGroupEnum.GAME) {
                        if (connectionMessage.item === MessageItemEnum.GAME_GAME_OVER || connectionMessage.item === MessageItemEnum.GAME_TEAM_COMPLETE
                            || connectionMessage.item === MessageItemEnum.XXQ_VIDEO_LINK
                            || connectionMessage.item === MessageItemEnum.XXQ_VIDEO_LINK_END
                            || connectionMessage.item === MessageItemEnum.XXQ_MULTI_LINK_END
                            || connectionMessage.item === MessageItemEnum.XXQ_VIDEO_LINK_RESULT
                            || connectionMessage.item === MessageItemEnum.XXQ_AV_CROSS_ROOM_LINK
                            || connectionMessage.item === MessageItemEnum.XXQ_LINK_CUSTOM_MESSAGE
                        ) {
                            onConnectionMessage(connectionMessage)
                        }
                    }
                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(92132)
    }
}
