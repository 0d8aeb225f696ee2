/*
 * Pushes an RTMP stream from a V2TXLivePusher that is fed only by custom capture. Audio comes from
 * a ZegoLiveRoom preprocessing callback, which mixes in music, ambient sound and queued cloud-game
 * PCM, then sends the result to the active link or to the pusher. Video comes from a 50 ms GL loop
 * that sends a static bitmap texture, or a MixVideoPlugin composite once the link session reports
 * idle. initPush must run before startLinkStream, which starts pushing, then Zego and, after 500
 * ms, the render loop; setLinkContent adds the link. renderLock stops pausePush and destroy from
 * freeing link or mixPlugin mid-frame.
 */
package com.velvatra.sonalive

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.V2TXLivePusherObserver
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.ixrovio.beauty.glutils.OpenGLUtils
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.capture.camera.XYZLiveSurfaceEGLManager
import com.velvatra.capture.screen.XYZLiveFormatVideoEncoder
import com.velvatra.capture.screen.XYZLiveH264DataCall
import com.velvatra.capture.screen.XYZLiveVideoEncoder
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IAudioPush
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sonalive.api.SonaLiveApi
import com.velvatra.sonalive.bgm.ByteBufferList
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.data.RtcState
import com.velvatra.sonalive.link.ILink
import com.velvatra.sonalive.link.ISubCloudRoom
import com.velvatra.sonalive.link.TXLinkService
import com.velvatra.sonalive.link.TextureCrop
import com.velvatra.sonalive.util.AudioPusherABTest
import com.velvatra.sonalive.util.SNLiveUtils
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonalive.util.VolumeUtils
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class AudioPushManager(target: SonaComponent) : BasePushStreamManager(target), IAudioPush {

    /**
     * Created only in initZegoRoom after a push has started, so capture volume, AEC/AGC and
     * sound-level calls made earlier reach nothing.
     */
    private var zegoRoom: ZegoLiveRoom? = null
    /**
     * Created by initPusher; if initPush never ran, startPush on null yields null, which is not 0,
     * so startLinkStream reports failure 60001.
     */
    private var pusher: V2TXLivePusher? = null
    /**
     * Set only when the phone rings, so the idle state resumes the Zego module only if this
     * listener paused it.
     */
    private var callPaused = false
    private var phoneStateListener: PhoneStateListenerImpl? = null
    private var soundLevelTimer: Disposable? = null
    /**
     * Blank ARGB bitmap at the fixed 720x1280 output size; it is the last fallback frame in both
     * render paths.
     */
    private var defaultBitmap: Bitmap? = null
    /**
     * Set only through setOverlayBitmap with isPrivacy true; renderMixVideo prefers it over the
     * local avatar.
     */
    private var privacyBitmap: Bitmap? = null
    private var localAvatar: Bitmap? = null
    /**
     * Uploaded lazily into localAvatarTexture for cross links in the EQUAL layout when remote
     * video is unavailable.
     */
    private var remoteAvatar: Bitmap? = null
    private var renderTimer: Disposable? = null
    private var statusCallback: StreamStatusCallback? = null
    private var surfaceEncoder: XYZLiveVideoEncoder? = null
    private var eglManager: XYZLiveSurfaceEGLManager? = null
    private var link: ILink? = null
    private var mixPlugin: MixVideoPlugin? = null
    private var textureCrop: TextureCrop? = null
    /**
     * Held by the render tick while mixing and by pausePush/destroy while tearing down, so link
     * and mixPlugin are never released halfway through a mixed frame.
     */
    private val renderLock = Any()
    @Volatile
    private var linkConnected = false
    private var overlayBitmap: Bitmap? = null
    private var overlayEnabled = false
    /**
     * Gates three things together: whether sendRawData queues PCM, whether the audio callback
     * mixes that PCM in, and whether cloudGameBitmap is used as the unlinked frame.
     */
    private var cloudGameRendering = false
    private var cloudGameBitmap: Bitmap? = null
    /**
     * While true, the render loop sends the unlinked bitmap frame even when the link is connected.
     */
    private var skipRender = false
    /**
     * -1 means no texture has been uploaded yet; OpenGLUtils.updateTexture takes the old id and
     * returns the one to reuse.
     */
    private var localAvatarTexture = -1
    private var frameTexture = -1
    /**
     * Every custom frame, the surface encoder and defaultBitmap use this fixed 720x1280 size.
     */
    private val videoWidth = 720
    private val videoHeight = 1280
    /**
     * Queue of cloud-game PCM blocks; sendRawData writes to it and the Zego audio callback polls
     * one block per callback.
     */
    private var bgmBuffer = ByteBufferList()
    /**
     * Base value for applyVideoQuality; starts at 1800 and is replaced by VideoConfig.rate in
     * setVideoConfig.
     */
    private var videoBitrate = 1800

    override fun setWatermark(bitmap: Bitmap?) {
        AppMethodBeat.i(83105)
        // Only stores the bitmap; renderMixVideo uses it as the local picture when neither an
        // overlay nor a privacy bitmap is set.
        LogUtil.info("AudioPushManager: set local avatar bitmap, width: ${bitmap?.width}, height: ${bitmap?.height}")
        localAvatar = bitmap
        AppMethodBeat.o(83105)
    }

    override fun setCoverImage(bitmap: Bitmap) {
        AppMethodBeat.i(83109)
        LogUtil.info("AudioPushManager: set remote avatar bitmap, width: ${bitmap.width}, height: ${bitmap.height}")
        remoteAvatar = bitmap
        // Resetting to -1 makes the next qualifying mixed frame upload the new avatar, instead of
        // reusing the texture of the old one.
        localAvatarTexture = -1
        AppMethodBeat.o(83109)
    }

    /**
     * Privacy frames are handled through setOverlayBitmap instead; this call has no effect.
     */
    override fun setLinkPrivacy(isPrivacy: Boolean) {}

    override fun setStreamInfo(streamInfo: VideolinkData) {
        AppMethodBeat.i(83075)
        videoLinkData = streamInfo
        AppMethodBeat.o(83075)
    }

    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        AppMethodBeat.i(83173)
        // Wraps the mixed TRTC PCM with its channel count and sample rate and hands it to the
        // pusher as custom audio.
        val customAudioFrame = CustomFrameFactory.createAudioFrame(frame.data, frame.channel, frame.sampleRate)
        pusher?.sendCustomAudioFrame(customAudioFrame)
        AppMethodBeat.o(83173)
    }

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
        AppMethodBeat.i(83189)
        reportLinkError(errCode.toString(), errMsg)
        currentLinkObserver?.onError(errCode, errMsg, extraInfo)
        AppMethodBeat.o(83189)
    }

    override fun setCameraDisabled(toDisable: Boolean) {
    }

    override fun setMute(mute: Boolean) {
        AppMethodBeat.i(83145)
        // Only the link's audio is muted; with no link this does nothing, and the Zego capture
        // keeps running.
        link?.muteLocalAudio(mute)
        AppMethodBeat.o(83145)
    }

    override fun setVideoMute(isMute: Boolean) {
        AppMethodBeat.i(83089)
        LogUtil.info("AudioPushManager: toggle mute: $isMute")
        // Acts on the Zego capture volume, 0 or 100, not on any video path.
        if (isMute) {
            zegoRoom?.setCaptureVolume(0)
        } else {
            zegoRoom?.setCaptureVolume(100)
        }
        AppMethodBeat.o(83089)
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(83179)
        currentLinkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
        AppMethodBeat.o(83179)
    }

    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(83185)
        currentLinkObserver?.onUserVolumesChanged(userVolumes)
        AppMethodBeat.o(83185)
    }

    override fun onUserVolumes2(volumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(83176)
        // Volume lists reach both component listeners and the link observer, unlike onUserVolumes,
        // which reaches only the observer.
        dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, volumes)
        currentLinkObserver?.onVolumeUpdate(volumes)
        AppMethodBeat.o(83176)
    }

    override fun setLinkContent(data: LinkContentData) {
        AppMethodBeat.i(83103)
        // A link is created only when none exists; later calls with other content are ignored
        // until pausePush clears it.
        if (link == null) {
            LogUtil.info("AudioPushManager: start link")
            link = TXLinkService(data, PushType.AUDIO)
            link?.setLinkListener(this)
            // The EGL context is null if the render loop has not yet built the encoder, so the
            // link then starts without a shared context.
            link?.init(eglManager?.eglContext)
            reportLinkStart(data.bizId, data.rtcRoomId)
            // The link's local camera texture becomes the mixer's local video; before
            // renderMixVideo has created mixPlugin these frames are dropped.
            link?.setVideoFrameCallback { frame ->
                AppMethodBeat.i(82978)
                mixPlugin?.setLocalVideo(frame.texture.textureId, frame.width, frame.height)
                AppMethodBeat.o(82978)
            }
            link?.setStateCallBack { code, desc ->
                AppMethodBeat.i(82995)
                LogUtil.info("AudioPushManager: link state call back, code: $code, desc: $desc")
                dispatchMessage(ComponentMessage.RTC_VIDEO_LINK_STATE, code)
                // The state code arrives as a string, so the ERROR code is formatted as a string
                // before the comparison.
                if (code == "${RtcState.ERROR.code}") {
                    reportLinkError(code, "连麦异常:$desc")
                    Soraka.reportErrorWithTrace(
                        "LIVE_ANCHOR",
                        "LIVE_ANCHOR_VIDEO_LINK_FAILED",
                        "连麦异常$desc"
                    )
                    // The link is torn down on the UI thread; afterwards the render loop falls
                    // back to bitmap frames.
                    runOnUiThread {
                        AppMethodBeat.i(82987)
                        pausePush()
                        AppMethodBeat.o(82987)
                    }
                } else {
                    // Any state other than an error turns off Zego echo cancellation and gain
                    // control while linked; pausePush turns both back on.
                    zegoRoom?.enableAEC(false)
                    zegoRoom?.enableAGC(false)
                }
                AppMethodBeat.o(82995)
            }
            link?.start()
            // The link's own camera video is muted; the picture reaches the link through
            // pushVideoFrame with bitmaps instead.
            link?.muteLocalVideo(true)
        }
        AppMethodBeat.o(83103)
    }

    override fun onMixUserChanged(user: MixUser) {
        AppMethodBeat.i(83193)
        updateMixUser(user)
        AppMethodBeat.o(83193)
    }

    override fun joinSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(83156)
        (link as? ISubCloudRoom)?.enterSubCloudRoom(data)
        AppMethodBeat.o(83156)
    }

    override fun onRemoteViewReady(view: TXCloudVideoView, uid: String?) {
        AppMethodBeat.i(83218)
        currentLinkObserver?.onRenderView(view, uid)
        AppMethodBeat.o(83218)
    }

    override fun sendCommand(cmdID: Int, data: String) {
        AppMethodBeat.i(83215)
        link?.sendCustomCmdMsg(cmdID, data)
        AppMethodBeat.o(83215)
    }

    override fun onSubRoomStopped() {
        AppMethodBeat.i(83204)
        // Both mix users and placeholders are emptied so that no sub-room tiles stay in the
        // transcoding layout.
        transcodingConfig?.mixUsers?.clear()
        transcodingConfig?.mixPlaceholder?.clear()
        AppMethodBeat.o(83204)
    }

    override fun setOverlayBitmap(bmp: Bitmap?, isPrivacy: Boolean) {
        AppMethodBeat.i(83067)
        // An early return must still call AppMethodBeat.o, so each i/o pair stays matched.
        if (SNLiveUtils.isAvatarFrameDisabled()) {
            AppMethodBeat.o(83067)
            return
        }
        // Despite the name, this sets privacyBitmap, not overlayBitmap; a privacy bitmap is also
        // pushed once to the link as an I420 frame right away.
        if (isPrivacy) {
            privacyBitmap = bmp
            if (bmp != null) {
                link?.pushVideoFrame(StreamUtils.bitmapToI420(bmp), bmp.width, bmp.height)
            }
        } else {
            // With isPrivacy false the passed bitmap is ignored, and only the privacy frame is
            // cleared.
            privacyBitmap = null
        }
        AppMethodBeat.o(83067)
    }

    override fun setStreamStatusCallback(callback: StreamStatusCallback?) {
        statusCallback = callback
    }

    override fun setComponentCallback(callback: ComponentCallback?) {
        AppMethodBeat.i(83080)
        // Starts the push with the URL stored by setStreamInfo; with no URL stored nothing starts
        // and the callback is never called.
        videoLinkData.streamUrl?.let {
            startLinkStream(it, null, callback)
        }
        AppMethodBeat.o(83080)
    }

    override fun getStreamStatus(): StreamStatus {
        AppMethodBeat.i(83077)
        AppMethodBeat.o(83077)
        return streamStatus
    }

    override fun startLinkStream(streamUrl: String, rtcInfo: LinkContentData?, callback: ComponentCallback?) {
        AppMethodBeat.i(83072)
        // An empty or null URL reports 60001 and leaves the pusher, Zego and the timers untouched.
        if (TextUtils.isEmpty(streamUrl)) {
            callback?.onFailure(60001, "url为空")
        } else {
            LogUtil.info("AudioPushManager: start push with url: $streamUrl")
            streamStatus.protocol = "RTMP"
            streamStatus.startPushTs = System.currentTimeMillis()
            // Encoder parameters start from the SDK defaults for 1280x720 and then set 20 fps.
            val config = V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720)
            config.videoFps = 20
            var enableHevc = AudioPusherABTest.isEnabled
            // With HEVC on, both bitrates are scaled by the configured factor; for example, 1000
            // with the default 0.7 becomes 700 after toInt truncates.
            if (enableHevc){
                var rateScale = ConfigService.getInstance().getFloat("xxqH265BitrateScale",0.7f)
                config.videoBitrate = (config.videoBitrate * rateScale).toInt()
                config.minVideoBitrate = (config.minVideoBitrate * rateScale).toInt()
                LogUtil.info("AudioPushManager:  start push rateScale :$rateScale enableHevcCodec: ${enableHevc}")
            }
            var codecType = if (enableHevc) "hevc" else "h264"

            pusher?.setVideoQuality(config)
            // Sets the pusher's setVideoEncodeGOP property to 2.
            pusher?.setProperty("setVideoEncodeGOP", 2)
            // The reported audio bitrate is the fixed string "128000"; the size reported is the
            // 720x1280 output, not the config resolution.
            reportStartPush(
                config.videoFps.toString(),
                config.videoBitrate.toString(),
                "128000",
                videoWidth,
                videoHeight,
                codecType
            )
            if (enableHevc){
                pusher?.setProperty("enableHevcEncode", true)
                LogUtil.info("VideoPushManager: setup enableHevcEncode=true")
            }
            // A nonzero result, which includes a null pusher, reports failure and starts neither
            // Zego nor any timer.
            if (pusher?.startPush(videoLinkData.streamUrl) != 0) {
                callback?.onFailure(60001, "推流失败")
                reportPushError(60001, "推流失败", "")
            } else {
                // Zego starts only after the push has started, because its audio callback feeds
                // the pusher.
                initZegoRoom()
                // The render loop starts 500 ms after a successful push; the disposable joins the
                // shared composite.
                addToComposite(Flowable.timer(500, TimeUnit.MILLISECONDS).subscribe {
                    AppMethodBeat.i(83004)
                    startRenderLoop()
                    AppMethodBeat.o(83004)
                })
                startSoundLevelTimer()
                callback?.onSuccess()
            }
        }
        AppMethodBeat.o(83072)
    }

    override fun handleJsonMessage(jsonStr: String) {
        AppMethodBeat.i(83136)
        link?.sendJsonMessage(jsonStr)
        AppMethodBeat.o(83136)
    }

    override fun sendStreamData(data: String, repeat: Int) {
        AppMethodBeat.i(83042)
        if (pusher != null) {
            // Sends the string bytes as an SEI message with payload type 5.
            pusher?.sendSeiMessage(5, data.toByteArray())
        }
        AppMethodBeat.o(83042)
    }

    override fun setLinkObserver(l: LinkObserver?) {
        AppMethodBeat.i(83132)
        super.setLinkObserver(l)
        AppMethodBeat.o(83132)
    }

    override fun onSessionIdle() {
        AppMethodBeat.i(83170)
        // The flag is flipped on the UI thread, so a render tick after that point switches from
        // bitmap frames to mixed frames.
        runOnUiThread {
            AppMethodBeat.i(82963)
            linkConnected = true
            currentLinkObserver?.onRoomConnected()
            AppMethodBeat.o(82963)
        }
        AppMethodBeat.o(83170)
    }

    override fun pausePush() {
        AppMethodBeat.i(83116)
        LogUtil.info("AudioPushManager: stop link")
        // Teardown happens under renderLock, so no render tick can be inside renderMixVideo while
        // link and mixPlugin are cleared.
        synchronized(renderLock) {
            linkConnected = false
            zegoRoom?.enableAEC(true)
            zegoRoom?.enableAGC(true)
            link?.setVideoFrameCallback(null)
            link?.stop()
            link = null
            // The mixer's local video is cleared before the plugin is released and dropped; the
            // next connected tick creates a fresh one.
            mixPlugin?.setLocalVideo(0, 0, 0)
            mixPlugin?.release()
            mixPlugin = null
        }
        // The pusher and render loop keep running after the link ends; only the observer and the
        // mix layout state are reset.
        setLinkObserver(null)
        transcodingConfig?.mixUsers?.clear()
        transcodingConfig?.mixPlaceholder?.clear()
        AppMethodBeat.o(83116)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(83159)
        (link as? ISubCloudRoom)?.exitSubCloudRoom(data)
        AppMethodBeat.o(83159)
    }

    override fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(83166)
        (link as? ISubCloudRoom)?.updateSeatPosition(uid, selfPosition, showPosition)
        AppMethodBeat.o(83166)
    }

    override fun onCustomCmdMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(83212)
        currentLinkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
        AppMethodBeat.o(83212)
    }

    fun stopPushing(callback: ComponentCallback?) {
        AppMethodBeat.i(83084)
        // The push is stopped only when isPushing returns 1; the stopPush return value is logged.
        if (pusher?.isPushing() == 1) {
            LogUtil.infoTagged("AudioPushManager: ", "AudioPushManager: , stopPush, ret:${pusher?.stopPush()} ")
        }
        AppMethodBeat.o(83084)
    }

    override fun hangUp() {
        AppMethodBeat.i(83141)
        // Releases the link but keeps the reference; the field is cleared only by pausePush or
        // destroy.
        link?.release()
        AppMethodBeat.o(83141)
    }

    override fun onSubRoomJoined(data: SubCloudRoomData) {
        AppMethodBeat.i(83201)
        currentLinkObserver?.onSubCloudRoomAdded(data)
        AppMethodBeat.o(83201)
    }

    override fun onSubRoomLeft(data: SubCloudRoomData) {
        AppMethodBeat.i(83197)
        // Only the first mix user with a matching uid is removed.
        transcodingConfig?.mixUsers?.find {
            it.uid == data.uid
        }?.let {
            transcodingConfig?.mixUsers?.remove(it)
        }
        currentLinkObserver?.onSubCloudRoomRemoved(data)
        AppMethodBeat.o(83197)
    }

    override fun setBackgroundImage(data: Bitmap) {
        // The image is kept only while cloud-game mode is active; stopMusic drops it.
        if (cloudGameRendering) {
            cloudGameBitmap = data
        }
    }

    override fun destroy() {
        AppMethodBeat.i(83086)
        setLinkObserver(null)
        // The render timer is disposed before releaseEncoder because a live render tick rebuilds
        // the encoder and EGL manager whenever surfaceEncoder is null.
        soundLevelTimer?.dispose()
        stopRenderTimer()
        statusCallback = null
        // The observer is detached before stopping, so stop-time errors and status updates are not
        // reported.
        pusher?.setObserver(null)
        stopPushing(null)
        releaseEncoder()
        // The Zego preview is stopped, then publishing, then logout, then the SDK is
        // uninitialised.
        zegoRoom?.stopPreview()
        zegoRoom?.stopPublishing()
        zegoRoom?.logoutRoom()
        zegoRoom?.unInitSDK()
        unregisterPhoneListener()
        synchronized(renderLock) {
            linkConnected = false
            link?.setVideoFrameCallback(null)
            link?.stop()
            link = null
            mixPlugin?.release()
            mixPlugin = null
        }
        AppMethodBeat.o(83086)
    }

    override fun stopMusic() {
        AppMethodBeat.i(83224)
        LogUtil.info("AudioPushManager: stopRenderCloudGame")
        // Ends cloud-game mode: queued PCM is discarded and the background falls back to overlay
        // or default frames.
        cloudGameRendering = false
        bgmBuffer.clear()
        cloudGameBitmap = null
        AppMethodBeat.o(83224)
    }

    override fun startLinkPush() {
        AppMethodBeat.i(83222)
        LogUtil.info("AudioPushManager: startRenderCloudGame")
        // Starts cloud-game mode with an empty queue, so stale blocks from an earlier session are
        // not mixed in.
        cloudGameRendering = true
        bgmBuffer.clear()
        AppMethodBeat.o(83222)
    }

    override fun sendRawData(data: ByteArray) {
        AppMethodBeat.i(83230)
        if (cloudGameRendering) {
            // PCM that arrives outside cloud-game mode is dropped rather than queued.
            bgmBuffer.write(data)
        }
        AppMethodBeat.o(83230)
    }

    override fun setVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(83040)
        super.setVideoConfig(videoConfig)
        // The new rate applies immediately through setVideoQualityEx; with no pusher the property
        // call does nothing.
        videoBitrate = videoConfig.rate
        applyVideoQuality()
        AppMethodBeat.o(83040)
    }

    override fun initPush(videoConfig: VideoConfig) {
        AppMethodBeat.i(83026)
        // Creates the pusher first, then the call listener, then the one-second stats timer; all
        // three must exist before startLinkStream.
        initPusher()
        registerPhoneListener()
        startStatsTimer()
        AppMethodBeat.o(83026)
    }

    override fun setMixLayout(model: MixLayoutModel, showType: Int) {
        AppMethodBeat.i(83112)
        LogUtil.infoTagged("VideoPushManager: ", "setMixLayoutModel ${model.name} $showType")
        super.setMixLayout(model, showType)
        // Only grid layouts pass the transcoding config to an existing mixer; a new mixer gets the
        // config when renderMixVideo creates it.
        if (model == MixLayoutModel.FOUR_GRID || model == MixLayoutModel.NINE_GRID) {
            mixPlugin?.setTranscodingConfig(transcodingConfig)
        }
        AppMethodBeat.o(83112)
    }

    fun startSoundLevelTimer() {
        AppMethodBeat.i(83091)
        // The previous interval is disposed first, so repeated starts do not stack timers.
        soundLevelTimer?.dispose()
        soundLevelTimer = Observable.interval(3, TimeUnit.SECONDS).subscribe {
            AppMethodBeat.i(82350)
            // Every 3 s this dispatches a pair of the Zego capture level, which is null before the
            // room exists, and the link volume, which defaults to 0f.
            val captureValue = zegoRoom?.captureSoundLevel
            val remoteValue = link?.getVolume() ?: 0f
            dispatchMessage(ComponentMessage.VIDEO_SOUND_LEVEL_INFO, Pair(captureValue, remoteValue ))
            AppMethodBeat.o(82350)
        }
        AppMethodBeat.o(83091)
    }

    private fun initZegoRoom() {
        AppMethodBeat.i(83057)
        val isEnvTest = EnvironmentService.getInstance().isTestEnvironment
        // The Zego test environment is used only when the app is in a test environment and the
        // debug floating view is shown.
        ZegoLiveRoom.setTestEnv(isEnvTest && DebugService.getInstance().isFloatingViewShown)
        ZegoLiveRoom.requireHardwareEncoder(true)
        zegoRoom = ZegoLiveRoom()
        zegoRoom?.initSDK(
            SecurityService.getInstance().keyValue,
            SecurityService.getInstance().keyBytes,
            object : IZegoInitSDKCompletionCallback {
                override fun onInitSDK(i: Int) {
                    AppMethodBeat.i(82958)
                    LogUtil.info("AudioPushManager: init zego result: $i")
                    // Once the SDK is ready, the camera is turned off, the mic is turned on and
                    // the audio callback is installed; VIDEO_INIT_SUCCESS follows.
                    zegoRoom?.enableCamera(false)
                    zegoRoom?.enableMic(true)
                    setupAudioPrep()
                    dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
                    AppMethodBeat.o(82958)
                }
            })
        AppMethodBeat.o(83057)
    }

    private fun setupAudioPrep() {
        AppMethodBeat.i(83060)
        val prepSet = ZegoExtPrepSet()
        // The callback receives raw 48 kHz stereo PCM that is not yet encoded; samples is set to
        // 0.
        prepSet.encode = false
        prepSet.sampleRate = 48000
        prepSet.channel = 2
        prepSet.samples = 0
        zegoRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
            override fun onAudioPrep(frame: ZegoAudioFrame): ZegoAudioFrame {
                AppMethodBeat.i(82359)
                // Counts audio callbacks; the stats timer publishes this count as captureAudioFps
                // and then resets it.
                mixWidth += 1
                // Music is mixed in first, then ambient sound, then the cloud-game block, each
                // taking the previous step's buffer as input.
                musicPlayer?.let {
                    frame.buffer = musicPlayer?.mixAudio(frame.buffer, frame.bufLen)
                }
                ambientMix?.let {
                    frame.buffer = ambientMix?.mixAudio(frame.buffer, frame.bufLen)
                }
                if (cloudGameRendering) {
                    val cloudGameAudio = bgmBuffer.pollBlock()
                    cloudGameAudio?.let {
                        // The buffer is rewound so the cloud-game mix starts at position 0.
                        frame.buffer.rewind()
                        frame.buffer = mixAudioBuffer(frame.buffer, frame.bufLen, it)
                    }
                }
                // If a mixer returned a null buffer, the frame is passed back unchanged, with no
                // volume message and nothing sent.
                frame.buffer ?: run {
                    AppMethodBeat.o(82359)
                    return frame
                }
                // The buffer is rewound before it is measured and again used below, so both start
                // from the first byte.
                frame.buffer.rewind()
                val volumeInfo = VolumeUtils.measureVolume(frame.buffer, frame.bufLen)
                dispatchMessage(ComponentMessage.VIDEO_VOLUME_CHANGE, volumeInfo)
                // While linked, mixed audio goes only to the link; otherwise bufLen bytes are
                // copied into an array and sent to the pusher as custom audio.
                if (link != null) {
                    link?.sendAudioData(frame.buffer, frame.bufLen)
                } else {
                    val array = ByteArray(frame.bufLen)
                    frame.buffer.get(array, 0, array.size)
                    pusher?.sendCustomAudioFrame(
                        CustomFrameFactory.createAudioFrame(
                            array, frame.channels, frame.sampleRate
                        )
                    )
                }
                AppMethodBeat.o(82359)
                return frame
            }
        }, prepSet)
        zegoRoom?.startPreview()
        AppMethodBeat.o(83060)
    }

    private fun registerPhoneListener() {
        AppMethodBeat.i(83096)
        // The listener is kept in a field so unregisterPhoneListener can detach that same
        // instance.
        phoneStateListener = PhoneStateListenerImpl()
        (EnvironmentService.getInstance().context
            .getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
            ?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        AppMethodBeat.o(83096)
    }

    private fun unregisterPhoneListener() {
        AppMethodBeat.i(83099)
        (EnvironmentService.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE)
                as? TelephonyManager)?.let {
            // With no listener registered this returns at once; otherwise the listener is detached
            // and the paused flag is cleared.
            phoneStateListener ?: run {
                AppMethodBeat.o(83099)
                return
            }
            it.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            phoneStateListener = null
            callPaused = false
        }
        AppMethodBeat.o(83099)
    }

    private fun setupEGLManager() {
        AppMethodBeat.i(83033)
        // The encoder is configured at 720x1280, 20 fps and 2048 * 1000 = 2,048,000 bitrate, with
        // surface input.
        surfaceEncoder = XYZLiveVideoEncoder()
        surfaceEncoder?.configure(
            videoWidth, videoHeight, 20,
            2048 * 1000, 0, true, 2,
            XYZLiveFormatVideoEncoder.SURFACE
        )
        // Both data callbacks are empty, so encoded output is discarded; the encoder's input
        // surface only gives the EGL manager a draw target.
        surfaceEncoder?.setDataCall(object : XYZLiveH264DataCall {
            override fun onH264Data(h264Buffer: ByteBuffer?, info: MediaCodec.BufferInfo?) {
            }

            override fun onSpsPps(sps: ByteBuffer?, pps: ByteBuffer?, forceUpdate: Boolean) {
            }
        })
        // The EGL manager is created on the render timer's thread, because the render loop builds
        // it lazily there.
        eglManager = XYZLiveSurfaceEGLManager(null, surfaceEncoder?.inputSurface)
        surfaceEncoder?.start()
        AppMethodBeat.o(83033)
    }

    private fun releaseEncoder() {
        AppMethodBeat.i(83036)
        // The encoder is stopped before the EGL surface is released, and both fields are nulled; a
        // running render loop would rebuild them on its next tick.
        surfaceEncoder?.stop()
        eglManager?.release()
        surfaceEncoder = null
        eglManager = null
        AppMethodBeat.o(83036)
    }

    private fun initPusher() {
        AppMethodBeat.i(83030)
        // The fallback bitmap exists before any render tick can need it.
        defaultBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888)
        pusher = StreamUtils.createPusher(EnvironmentService.getInstance().context)
        // Both video and audio reach the pusher only as custom frames; nothing comes from the
        // device camera or mic through the pusher.
        pusher?.enableCustomVideoCapture(true)
        pusher?.enableCustomAudioCapture(true)
        pusher?.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic)
        applyVideoQuality()
        pusher?.setObserver(object : V2TXLivePusherObserver() {

            override fun onError(code: Int, msg: String?, extraInfo: Bundle?) {
                AppMethodBeat.i(82949)
                LogUtil.info("AudioPushManager: on error, code: $code, msg: $msg")
                SonaApi.reportPushLog(
                    "AUDIO", code,
                    msg, videoLinkData.streamId ?: "",
                    videoLinkData.supplier ?: "UNKNOWN", "RTMP"
                )
                pushEventBean.reportError("PUSHER", code.toString(), msg, extraInfo.toString())
                AppMethodBeat.o(82949)
            }

            override fun onWarning(code: Int, msg: String?, extraInfo: Bundle?) {
                AppMethodBeat.i(82369)
                LogUtil.info("AudioPushManager: on warning, code: $code, msg: $msg")
                pushEventBean.reportWarning("PUSHER", code.toString(), msg, extraInfo.toString())
                // Warning 1104 with codec_type 0 while HEVC is on turns off the shared HEVC flag,
                // reports this, and reruns applyVideoQuality without the H.265 scale.
                if (code == 1104) {
                    val codecType: Int? = extraInfo?.getInt("codec_type", -1)
                    if (codecType != null && codecType == 0) {
                        val enableHevcEncode = AudioPusherABTest.isEnabled
                        if (enableHevcEncode) {
                            SonaLiveApi.reportHevcNotSupported().subscribe()
                            AudioPusherABTest.isEnabled = false
                            applyVideoQuality()
                            LogUtil.info("AudioPushManager:  hevc changed to h264 ")
                        }
                    }
                }
                AppMethodBeat.o(82369)
            }

            override fun onPushStatusUpdate(
                status: V2TXLiveDef.V2TXLivePushStatus?,
                msg: String?,
                extraInfo: Bundle?
            ) {
                AppMethodBeat.i(82952)
                super.onPushStatusUpdate(status, msg, extraInfo)
                // Only the first connect success is reported, guarded by lastUpdateMillis still
                // being 0; for example, a start at 1000 ms and a connect at 1800 ms report 800.
                if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess
                    && lastUpdateMillis == 0L
                ) {
                    lastUpdateMillis = System.currentTimeMillis() - pushEventBean.getStartTime()
                    reportPushSuccess(lastUpdateMillis.toString())
                }
                AppMethodBeat.o(82952)
            }

            override fun onStatisticsUpdate(statistics: V2TXLiveDef.V2TXLivePusherStatistics) {
                AppMethodBeat.i(82366)
                // Statistics bitrates are multiplied by 1000 and stored as strings; for example,
                // 64 becomes "64000".
                streamStatus.audioBitrate = (statistics.audioBitrate * 1000).toString()
                streamStatus.videoBitrate = (statistics.videoBitrate * 1000).toString()
                streamStatus.videoFps = "${statistics.fps}"
                AppMethodBeat.o(82366)
            }
        })
        AppMethodBeat.o(83030)
    }

    private fun startRenderLoop() {
        AppMethodBeat.i(83048)
        renderTimer?.dispose()
        // A 50 ms interval gives about 20 frames per second, matching the encoder's 20 fps; there
        // is no initial delay.
        renderTimer = addToComposite(Flowable.interval(0, 50, TimeUnit.MILLISECONDS).subscribe {
            AppMethodBeat.i(83010)
            if (surfaceEncoder == null) {
                setupEGLManager()
            }
            // The EGL context is made current each tick, before any texture upload or mixing.
            eglManager?.makeCurrent()
            // Counted per rendered frame; the stats timer reads and resets this counter every
            // second.
            mixHeight += 1
            // linkConnected is checked again under the lock because pausePush may clear it between
            // the first read and acquiring renderLock.
            if (linkConnected && !skipRender) {
                synchronized(renderLock) {
                    if (linkConnected && link != null) renderMixVideo()
                }
            } else {
                // Without a link the bitmap is chosen in order: cloud-game background, then
                // overlay, then the blank default.
                val bmp = when {
                    cloudGameRendering -> cloudGameBitmap ?: defaultBitmap
                    overlayEnabled -> overlayBitmap ?: defaultBitmap
                    else -> defaultBitmap
                }
                // Reusing frameTexture uploads into the same texture id every tick instead of
                // creating a new one.
                frameTexture = OpenGLUtils.updateTexture(bmp, frameTexture)
                val frame = CustomFrameFactory.createVideoFrame(frameTexture, videoWidth, videoHeight)
                pusher?.sendCustomVideoFrame(frame)
            }
            // Swapping buffers presents the frame on the encoder's input surface.
            eglManager?.swapBuffers()
            AppMethodBeat.o(83010)
        })
        AppMethodBeat.o(83048)
    }

    private fun stopRenderTimer() {
        AppMethodBeat.i(83051)
        renderTimer?.dispose()
        renderTimer = null
        AppMethodBeat.o(83051)
    }

    private fun startStatsTimer() {
        AppMethodBeat.i(83054)
        // Runs once per second on the main thread and turns the two callback counters into
        // per-second rates before resetting them.
        addToComposite(Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AppMethodBeat.i(82336)
                streamStatus.captureAudioFps = mixWidth
                streamStatus.captureVideoFps = mixHeight
                // The tick index makes the status callback fire on ticks 0, 2, 4 and so on, that
                // is every 2 s, while updateQualityState runs every second.
                if (it % 2 == 0L) {
                    statusCallback?.onStreamStatusChanged(streamStatus)
                }
                mixWidth = 0
                mixHeight = 0
                updateQualityState(streamStatus)
                AppMethodBeat.o(82336)
            })
        AppMethodBeat.o(83054)
    }

    private fun renderMixVideo() {
        AppMethodBeat.i(83123)
        // The mixer is created on the render thread with the current transcoding config, the first
        // time a connected frame is drawn.
        if (mixPlugin == null) {
            LogUtil.info("AudioPushManager: init mix video plugin, layout: $layoutModel")
            mixPlugin = MixVideoPlugin(EnvironmentService.getInstance().context)
            mixPlugin?.init(EnvironmentService.getInstance().context)
            mixPlugin?.setTranscodingConfig(transcodingConfig)
        }
        if (linkConnected) {
            // The local picture is chosen in order: overlay, then privacy frame, then local
            // avatar, then the blank default.
            val bmp = overlayBitmap ?: privacyBitmap ?: localAvatar ?: defaultBitmap
            bmp ?: run {
                AppMethodBeat.o(83123)
                return
            }
            frameTexture = OpenGLUtils.updateTexture(bmp, frameTexture)
            val cWidth = bmp.width
            val cHeight = bmp.height
            val cTexture = frameTexture
            // For a cross link in the EQUAL layout without remote video, the remote avatar is
            // uploaded once and given to the mixer as local video in place of the camera texture.
            if (layoutModel == MixLayoutModel.EQUAL && (link as TXLinkService?)?.linkData?.isCross == true
                && !(link as TXLinkService).isVideoAvailable()
            ) {
                if (localAvatarTexture == -1) remoteAvatar?.let {
                    localAvatarTexture = OpenGLUtils.updateTexture(it, localAvatarTexture)
                }
                if (localAvatarTexture != -1) remoteAvatar?.let {
                    mixPlugin?.setLocalVideo(localAvatarTexture, it.width, it.height)
                }
            }
            // The grid crop is updated before mixing, so this frame already uses the current tile
            // geometry.
            updateTextureCrop(cTexture, cWidth, cHeight)
            val mixFrame = mixPlugin?.mixFrame(cTexture, cWidth, cHeight, false, false)
            // A null mix result is sent with texture id -1 at the fixed output size.
            val customFrame = CustomFrameFactory.createVideoFrame(mixFrame?.textureId ?: -1, videoWidth, videoHeight)
            pusher?.sendCustomVideoFrame(customFrame)
            // With the overlay enabled, the overlay bitmap is also pushed to the link as I420 on
            // every mixed frame.
            if(overlayEnabled){
                overlayBitmap?.let {
                    link?.pushVideoFrame(StreamUtils.bitmapToI420(it), it.width, it.height)
                }
            }
        }
        AppMethodBeat.o(83123)
    }

    private fun updateTextureCrop(safeTexture: Int, textureWidth: Int, textureHeight: Int) {
        AppMethodBeat.i(83128)
        // Applies only to FOUR_GRID and NINE_GRID; the link's content data must have uid and both
        // layout positions set.
        if (linkConnected && (layoutModel == MixLayoutModel.FOUR_GRID || layoutModel == MixLayoutModel.NINE_GRID)) {
            if (textureCrop == null) {
                textureCrop = TextureCrop()
            }
            val mixUser = MixUser(
                link!!.getContentData()!!.uid!!, safeTexture, textureWidth, textureHeight,
                link!!.getContentData()!!.mixLayoutPosition!!, link!!.getContentData()!!.mixLayoutShowPosition!!, true
            )
            when (layoutModel) {
                // FOUR_GRID crops the local tile to 4:3, and NINE_GRID crops it to the screen
                // ratio; the cropped user then replaces this uid's entry in the mix.
                MixLayoutModel.FOUR_GRID -> {
                    textureCrop?.cropTo4To3(mixUser)
                }
                MixLayoutModel.NINE_GRID -> {
                    textureCrop?.cropToScreenRatio(mixUser)
                }
                else -> {
                }
            }
            updateMixUser(mixUser)
        }
        AppMethodBeat.o(83128)
    }

    /**
     * 推流参数调整
     */
    private fun applyVideoQuality() {
        AppMethodBeat.i(83039)
        var enableHevc = AudioPusherABTest.isEnabled
        // With HEVC on, the scale comes from config and defaults to 0.7; otherwise it is 1.
        var rawRate = if (enableHevc) ConfigService.getInstance().getFloat("xxqH265BitrateScale", 0.7f) else 1f
        // The minimum bitrate is 0.6 of the scaled rate; for example, 1800 with scale 0.7 gives
        // videoBitrate 1260 and minVideoBitrate 756, and without HEVC gives 1800 and 1080.
        val jsonStr = String.format(
            "{\"videoWidth\":%d,\"videoHeight\":%d,\"videoFps\":%d,\"videoBitrate\":%d,\"minVideoBitrate\":%d}",videoWidth,videoHeight, 20, (videoBitrate * rawRate).toInt(),(videoBitrate * 0.6f * rawRate).toInt())
        var updateResult = pusher?.setProperty("setVideoQualityEx", jsonStr)
        LogUtil.info("AudioPushManager: updateConfig ret:${updateResult} __rate:${videoBitrate} rateScale:$rawRate  enableHevc: $enableHevc")
        AppMethodBeat.o(83039)
    }

    inner class PhoneStateListenerImpl : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            AppMethodBeat.i(82320)
            super.onCallStateChanged(state, incomingNumber)
            // Ringing pauses Zego module 12 and marks the pause; idle resumes it only if marked;
            // off-hook leaves the state as it is.
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (callPaused) {
                        callPaused = false
                        zegoRoom?.resumeModule(12)
                    }
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    callPaused = true
                    zegoRoom?.pauseModule(12)
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                }
            }
            AppMethodBeat.o(82320)
        }
    }

    companion object {
        init {
            AppMethodBeat.i(83238)
            AppMethodBeat.o(83238)
        }
    }
}
