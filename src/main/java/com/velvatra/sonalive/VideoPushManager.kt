/*
 * Runs camera streaming. On the GL thread each camera frame passes through BeautyManager, is
 * swapped for the privacy image when privacy is on, and is mixed with link video while a link is
 * connected. The frame then goes to a V2TXLivePusher set up for custom capture. Zego captures the
 * microphone; its preprocessing callback mixes in music and ambient sound, then sends each frame
 * straight to the pusher or, while a link exists, to the link. The link's mixed audio comes back
 * through onMixedAllAudioFrame. initPush sets everything up, setLinkContent and stopLink start and
 * end a link, and destroy tears it all down.
 */
package com.velvatra.sonalive

import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.V2TXLivePusherObserver
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef
import com.ixrovio.beauty.BeautyManager
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.bean.VideoFrameData
import com.ixrovio.beauty.glutils.OpenGLUtils
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IVideoPush
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.imgsrc.SelfCaptureRenderer
import com.velvatra.sonalive.link.ILink
import com.velvatra.sonalive.link.ISubCloudRoom
import com.velvatra.sonalive.link.TXLinkService
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * 摄像头推流：预览画面经美颜后作为自定义视频帧推给 V2TXLivePusher，麦克风由 Zego 采集，
 * 连麦时经 TXLinkService 进入 TRTC 房间，连麦画面混入推出的画面。
 */
class VideoPushManager(target: SonaComponent) : BasePushStreamManager(target), IVideoPush {

    private var videoConfig: VideoConfig? = null
    private var zegoRoom: ZegoLiveRoom? = null
    private var pusher: V2TXLivePusher? = null
    private var previewView: GLSurfaceView? = null
    private var selfCaptureRenderer: SelfCaptureRenderer? = null
    private var beautyManager: BeautyManager? = null
    private var link: ILink? = null
    private var mixPlugin: MixVideoPlugin? = null
    private var statusCallback: StreamStatusCallback? = null
    /**
     * Set on the UI thread by onSessionIdle and cleared by stopLink, then read on the GL thread
     * for every frame; volatile makes the change visible there.
     */
    @Volatile
    private var linkConnected = false
    @Volatile
    private var privacy = false
    private var privacyBitmap: Bitmap? = null
    /**
     * -1 means no texture has been uploaded for the current bitmap. Setting a new bitmap resets
     * it, so the next privacy frame uploads again.
     */
    private var privacyTexture = -1
    private var frontCamera = true
    /**
     * Current encoder mirror state; stopPreview toggles it for the front camera, and switchCamera
     * clears it.
     */
    private var mirrored = false
    /**
     * When true, frames skip BeautyManager and the raw camera texture is used.
     */
    private var cameraDisabled = false

    fun getZegoLiveRoom(): ZegoLiveRoom? = zegoRoom

    fun getLink(): ILink? = link

    fun getMixPlugin(): MixVideoPlugin? = mixPlugin

    /**
     * Sets up the pusher, then the preview renderer that feeds it, then Zego audio capture, whose
     * init result sends VIDEO_INIT_SUCCESS.
     */
    override fun initPush(videoConfig: VideoConfig) {
        LogUtil.i("VideoPushManager: init push, type: ${videoConfig.streamType}")
        this.videoConfig = videoConfig
        frontCamera = videoConfig.isFrontCamera
        setupPusher(videoConfig)
        startPreview()
        setupAudioCapture()
    }

    /**
     * Only the encoder settings are reapplied to a running pusher; the camera facing in the new
     * config is not.
     */
    override fun applyVideoConfig(videoConfig: VideoConfig) {
        this.videoConfig = videoConfig
        pusher?.setVideoQuality(buildEncoderParam(videoConfig))
    }

    override fun setVideoConfig(videoConfig: VideoConfig) {
        super.setVideoConfig(videoConfig)
        applyVideoConfig(videoConfig)
    }

    private fun buildEncoderParam(videoConfig: VideoConfig): V2TXLiveDef.V2TXLiveVideoEncoderParam {
        // Resolution is fixed at 1280x720 for every config; only bitrate and frame rate come from
        // the config.
        val resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720
        return V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution).apply {
            videoBitrate = videoConfig.rate
            // Zero or negative fps falls back to 20.
            videoFps = if (videoConfig.fps > 0) videoConfig.fps else 20
            // Minimum bitrate is 60% of the target, truncated: rate 1500 gives 900, and rate 999
            // gives 599.
            minVideoBitrate = (videoConfig.rate * 0.6f).toInt()
            videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait
        }
    }

    private fun setupPusher(videoConfig: VideoConfig) {
        pusher = StreamUtils.createPusher(EnvironmentService.getInstance().context)
        pusher?.setVideoQuality(buildEncoderParam(videoConfig))
        pusher?.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic)
        // 画面来自美颜后的预览纹理，声音来自 Zego 采集
        pusher?.enableCustomVideoCapture(true)
        pusher?.enableCustomAudioCapture(true)
        pusher?.setObserver(object : V2TXLivePusherObserver() {
            override fun onError(code: Int, msg: String?, extraInfo: Bundle?) {
                LogUtil.i("VideoPushManager: pusher on error, code: $code, msg: $msg")
                // Push errors go to SonaApi's push log, with a missing stream id as empty and a
                // missing supplier as UNKNOWN. They then go to the base class reporter.
                SonaApi.reportPushLog(
                    "VIDEO", code, msg, videoLinkData.streamId ?: "",
                    videoLinkData.supplier ?: "UNKNOWN", "RTMP"
                )
                reportPushError(code, msg, "")
            }

            override fun onPushStatusUpdate(status: V2TXLiveDef.V2TXLivePushStatus?, msg: String?, extraInfo: Bundle?) {
                // lastUpdateMillis works as a once-only flag. The first ConnectSuccess stores the
                // time since the push event's start and reports it, so a success 850 ms after
                // start reports "850". Later successes find it non-zero and skip.
                if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess && lastUpdateMillis == 0L) {
                    lastUpdateMillis = System.currentTimeMillis() - pushEventBean.getStartTime()
                    reportPushSuccess(lastUpdateMillis.toString())
                }
            }

            override fun onStatisticsUpdate(statistics: V2TXLiveDef.V2TXLivePusherStatistics) {
                streamStatus.videoFps = "${statistics.fps}"
                // Bitrates are multiplied by 1000 before storing, so 1200 becomes "1200000".
                streamStatus.videoBitrate = (statistics.videoBitrate * 1000).toString()
                streamStatus.audioBitrate = (statistics.audioBitrate * 1000).toString()
                // The capture fields take per-frame counters: mixHeight counts processed video
                // frames, and mixWidth counts Zego audio frames. Resetting both makes each update
                // report only frames since the previous callback.
                streamStatus.captureVideoFps = mixHeight
                streamStatus.captureAudioFps = mixWidth
                mixWidth = 0
                mixHeight = 0
                statusCallback?.onStreamStatusChanged(streamStatus)
                updateQualityState(streamStatus)
            }
        })
    }

    private fun startPreview() {
        val context = EnvironmentService.getInstance().context
        beautyManager = BeautyManager(context)
        previewView = LayoutInflater.from(context).inflate(R.layout.sonalive_layout_custom_preview, null) as GLSurfaceView
        selfCaptureRenderer = SelfCaptureRenderer(object : SelfCaptureRenderer.RenderCallback {
            override fun onRendererReady() {
                beautyManager?.onSurfaceCreated()
            }

            override fun onSizeChanged(width: Int, height: Int) {
            }

            // GL 线程上每帧：美颜后的纹理给预览，同时（隐私时换成隐私图）推出去，连麦时先混入连麦画面
            override fun onProcessFrame(texture: Int, width: Int, height: Int): VideoFrameData? {
                // A null from beautification drops the frame: nothing is pushed, and null goes
                // back to the renderer.
                val processed = (if (cameraDisabled) texture else beautyManager?.processTexture(texture, width, height)) ?: return null
                mixHeight++
                var pushTexture = if (privacy && privacyBitmap != null) {
                    // updateTexture gets the previous texture id back, which is -1 right after a
                    // new bitmap is set.
                    privacyTexture = OpenGLUtils.updateTexture(privacyBitmap, privacyTexture)
                    privacyTexture
                } else {
                    processed
                }
                if (linkConnected) {
                    // The link receives the unmixed local texture, while the pusher gets the mixed
                    // one below.
                    link?.pushTexture(pushTexture, width, height, frontCamera, mirrored)
                    // Created lazily on the GL thread for the first frame after a link connects;
                    // stopLink releases it and sets it back to null.
                    if (mixPlugin == null) {
                        mixPlugin = MixVideoPlugin(EnvironmentService.getInstance().context).apply {
                            init(EnvironmentService.getInstance().context)
                            setTranscodingConfig(transcodingConfig)
                        }
                    }
                    // The mixer gets !frontCamera where the link got frontCamera; if mixing
                    // returns null, the unmixed texture is pushed.
                    pushTexture = mixPlugin?.mixFrame(pushTexture, width, height, !frontCamera, mirrored)?.textureId ?: pushTexture
                }
                pusher?.sendCustomVideoFrame(CustomFrameFactory.createVideoFrame(pushTexture, width, height))
                // The renderer always gets the beautified camera frame, never the privacy image or
                // the mix.
                return VideoFrameData(processed, processed, width, height)
            }
        }, previewView, videoConfig)
        // GLSurfaceView requires the client version before setRenderer.
        previewView?.setEGLContextClientVersion(2)
        previewView?.setRenderer(selfCaptureRenderer)
        // This must follow setRenderer; frames render only when requested, not continuously.
        previewView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        previewView?.onResume()
    }

    private fun setupAudioCapture() {
        ZegoLiveRoom.requireHardwareEncoder(true)
        zegoRoom = ZegoLiveRoom()
        zegoRoom?.initSDK(SecurityService.getInstance().keyValue, SecurityService.getInstance().keyBytes, object : IZegoInitSDKCompletionCallback {
            // Everything below runs in the init completion callback, so capture setup waits for
            // initSDK to report back; the result code is only logged.
            override fun onInitSDK(code: Int) {
                LogUtil.i("VideoPushManager: init audio capture result $code")
                zegoRoom?.enableCamera(false)
                zegoRoom?.enableMic(true)
                val prepSet = ZegoExtPrepSet()
                // Unencoded 48000 Hz stereo frames. The direct push path below passes the same 2
                // and 48000 to createAudioFrame, so both sides must change together.
                prepSet.encode = false
                prepSet.sampleRate = 48000
                prepSet.channel = 2
                prepSet.samples = 0
                zegoRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
                    override fun onAudioPrep(frame: ZegoAudioFrame): ZegoAudioFrame {
                        mixWidth++
                        musicPlayer?.let { frame.buffer = it.mixAudio(frame.buffer, frame.bufLen) }
                        // Music is mixed in first, then ambient sound, each replacing frame.buffer
                        // with its output.
                        ambientMix?.let { frame.buffer = it.mixAudio(frame.buffer, frame.bufLen) }
                        // A frame with no buffer is passed back untouched.
                        val buffer = frame.buffer ?: return frame
                        // rewind resets the position to 0, so the reads below start at the first
                        // byte.
                        buffer.rewind()
                        // 连麦时声音交给连麦房间，经 onMixedAllAudioFrame 回到推流
                        if (link != null) {
                            // The choice depends on whether link exists, not on linkConnected, so
                            // audio goes to the link from setLinkContent on, before the session is
                            // idle.
                            link?.sendAudioData(buffer, frame.bufLen)
                        } else {
                            val data = ByteArray(frame.bufLen)
                            buffer.get(data, 0, frame.bufLen)
                            pusher?.sendCustomAudioFrame(CustomFrameFactory.createAudioFrame(data, 2, 48000))
                        }
                        return frame
                    }
                }, prepSet)
                zegoRoom?.startPreview()
                // Sent from the init callback, so it signals that audio capture is ready, not that
                // pushing has begun.
                dispatchMessage(ComponentMessage.VIDEO_INIT_SUCCESS, "")
            }
        })
    }

    override fun setStreamInfo(streamInfo: VideolinkData) {
        // Read later by setComponentCallback and startLinkStream for the push URL.
        videoLinkData = streamInfo
    }

    override fun setComponentCallback(callback: ComponentCallback?) {
        // With no stored URL nothing starts, and the callback gets no call.
        videoLinkData.streamUrl?.let {
            startLinkStream(it, null, callback)
        }
    }

    override fun startLinkStream(streamUrl: String, rtcInfo: LinkContentData?, callback: ComponentCallback?) {
        if (TextUtils.isEmpty(streamUrl)) {
            callback?.onFailure(60001, "url为空")
            return
        }
        LogUtil.i("VideoPushManager: start push with url: $streamUrl")
        streamStatus.protocol = "RTMP"
        streamStatus.startPushTs = System.currentTimeMillis()
        val config = videoConfig
        // A null videoConfig turns both values into the string "null".
        reportStartPush(config?.fps.toString(), config?.rate.toString(), "128000")
        // The stored URL takes precedence over the argument. A missing pusher also counts as
        // failure, since null is not 0.
        if (pusher?.startPush(videoLinkData.streamUrl ?: streamUrl) != 0) {
            callback?.onFailure(60001, "推流失败")
            reportPushError(60001, "推流失败", "")
        } else {
            callback?.onSuccess()
        }
    }

    override fun getStreamStatus(): StreamStatus = streamStatus

    override fun setStreamStatusCallback(callback: StreamStatusCallback?) {
        statusCallback = callback
    }

    override fun sendStreamData(data: String, repeat: Int) {
        // The string is sent UTF-8 encoded with type 5; repeat does not affect the call.
        pusher?.sendSeiMessage(5, data.toByteArray(Charsets.UTF_8))
    }

    override fun setLinkContent(data: LinkContentData) {
        // Only creates a link when none exists, so later calls are ignored and stopLink must run
        // before a new link can start.
        if (link == null) {
            LogUtil.i("VideoPushManager: start link")
            link = TXLinkService(data, PushType.VIDEO)
            link?.setLinkListener(this)
            link?.init(selfCaptureRenderer?.eglContext)
            reportLinkStart(data.bizId, data.rtcRoomId)
            link?.setStateCallBack { code, desc -> VideoPushManagerStartLinkCallback(this)(code, desc) }
            link?.start()
        }
    }

    /**
     * 结束连麦
     */
    fun stopLink() {
        LogUtil.i("VideoPushManager: stop link")
        linkConnected = false
        zegoRoom?.enableAEC(true)
        zegoRoom?.enableAGC(true)
        link?.setVideoFrameCallback(null)
        link?.stop()
        link = null
        mixPlugin?.setLocalVideo(0, 0, 0)
        mixPlugin?.release()
        mixPlugin = null
        // Empties the mix layout, so a later link starts with no remote users.
        transcodingConfig?.mixUsers?.clear()
        transcodingConfig?.mixPlaceholder?.clear()
    }

    override fun pausePush() {
        // Ends the link and reports it, then drops the link observer; the RTMP push keeps running.
        stopLink()
        reportLinkStop()
        setLinkObserver(null)
    }

    override fun onSessionIdle() {
        runOnUiThread {
            // From the next frame on, video goes to the link and is mixed into the push.
            linkConnected = true
            currentLinkObserver?.onRoomConnected()
        }
    }

    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        // The link's mixed audio frames are pushed here; onAudioPrep skips its direct push
        // whenever a link exists.
        pusher?.sendCustomAudioFrame(CustomFrameFactory.createAudioFrame(frame.data, frame.channel, frame.sampleRate))
    }

    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
        reportLinkError(errCode.toString(), errMsg)
        currentLinkObserver?.onError(errCode, errMsg, extraInfo)
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        currentLinkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
    }

    override fun onCustomCmdMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        currentLinkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
    }

    override fun onUserVolumes2(volumes: ArrayList<UserVolume>) {
        // Volumes go both to the room's plugins and to the link observer; onUserVolumes reaches
        // only the observer.
        dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, volumes)
        currentLinkObserver?.onVolumeUpdate(volumes)
    }

    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        currentLinkObserver?.onUserVolumesChanged(userVolumes)
    }

    override fun onRemoteViewReady(view: TXCloudVideoView, userId: String?) {
        currentLinkObserver?.onRenderView(view, userId)
    }

    override fun onMixUserChanged(user: MixUser) {
        updateMixUser(user)
    }

    override fun onSubRoomStopped() {
        transcodingConfig?.mixUsers?.clear()
        transcodingConfig?.mixPlaceholder?.clear()
    }

    override fun onSubRoomJoined(data: SubCloudRoomData) {
        currentLinkObserver?.onSubCloudRoomAdded(data)
    }

    override fun onSubRoomLeft(data: SubCloudRoomData) {
        // Drops the first mix user with the leaving uid before notifying.
        transcodingConfig?.mixUsers?.find { it.uid == data.uid }?.let { transcodingConfig?.mixUsers?.remove(it) }
        currentLinkObserver?.onSubCloudRoomRemoved(data)
    }

    /**
     * These sub-room calls act only when the link implements ISubCloudRoom, and do nothing
     * otherwise.
     */
    override fun joinSubRoom(data: SubCloudRoomData) {
        (link as? ISubCloudRoom)?.enterSubCloudRoom(data)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        (link as? ISubCloudRoom)?.exitSubCloudRoom(data)
    }

    override fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int) {
        (link as? ISubCloudRoom)?.updateSeatPosition(uid, selfPosition, showPosition)
    }

    override fun sendCommand(cmdID: Int, data: String) {
        link?.sendCustomCmdMsg(cmdID, data)
    }

    override fun setMute(mute: Boolean) {
        link?.muteLocalAudio(mute)
    }

    override fun handleJsonMessage(jsonStr: String) {
        link?.sendJsonMessage(jsonStr)
    }

    override fun hangUp() {
        link?.release()
    }

    override fun setVideoMute(isMute: Boolean) {
        zegoRoom?.setCaptureVolume(if (isMute) 0 else 100)
    }

    override fun setLinkPrivacy(isPrivacy: Boolean) {
        // Hides local video inside the link only; setPrivacy below swaps the pushed frames
        // instead.
        link?.muteLocalVideo(isPrivacy)
    }

    override fun setPrivacy(isPrivacy: Boolean) {
        privacy = isPrivacy
    }

    override fun setPrivacyPreview(bmp: Bitmap?, isPrivacy: Boolean) {
        // Resetting privacyTexture makes the next privacy frame upload the new bitmap.
        privacyBitmap = bmp
        privacyTexture = -1
        privacy = isPrivacy
    }

    override fun setCameraDisabled(toDisable: Boolean) {
        cameraDisabled = toDisable
    }

    override fun switchCamera() {
        frontCamera = !frontCamera
        videoConfig?.isFrontCamera = frontCamera
        // Mirroring is cleared on every switch; the renderer switches cameras on the GL thread via
        // queueEvent.
        mirrored = false
        previewView?.queueEvent { selfCaptureRenderer?.switchCamera() }
    }

    override fun isFrontCamera(): Boolean = frontCamera

    /**
     * 切换镜像：只有前置摄像头可以镜像
     */
    override fun stopPreview() {
        if (frontCamera) {
            // Each call flips the state, so two calls return to unmirrored.
            mirrored = !mirrored
            pusher?.setEncoderMirror(mirrored)
        }
    }

    override fun setSticker(sticker: String?, type: Int) {
        previewView?.queueEvent { beautyManager?.setSticker(sticker, type) }
    }

    /**
     * T is erased, so the cast checks nothing: the preview view is returned for any clz, and a
     * wrong type fails only at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getComponent(clz: Class<out T>): T? = previewView as? T

    /**
     * A new listener is built per call. Each event goes to the current beautyManager and does
     * nothing once destroy has cleared it.
     */
    override fun getBeautyControlListener(): OnVideoBeautyControlListener? = object : OnVideoBeautyControlListener {
        override fun onBeautyInit() {
            beautyManager?.resume()
        }

        override fun onBeautyDestroy() {
            beautyManager?.pause()
        }

        override fun onBeautyEnabled() {
            beautyManager?.initBeautyMustSetting()
        }

        override fun onBeautyDisabled() {
            beautyManager?.stop()
        }

        override fun onBeautyVersion(version: String) {
            beautyManager?.setRenderVersion(version)
        }

        override fun onItemAdded(item: Any?) {
            beautyManager?.removeItem(item as? Node)
        }

        override fun onChildItemAdded(group: Any?, item: Any?) {
            beautyManager?.addItem(group as? Node, item as? Node)
        }

        override fun onItemSelected(item: Any?) {
            beautyManager?.applyItem(item as? Node)
        }

        override fun onItemRemoved(item: Any?) {
            beautyManager?.selectItem(item as? Node)
        }

        override fun onItemChanged(item: Any?) {
            beautyManager?.deselectItem(item as? Node)
        }

        override fun onItemClicked(item: Any?) {
            beautyManager?.applyItemSettings(item as? Node)
        }
    }

    override fun takeSnapshot(snapshotListener: SnapshotListener?) {
        selfCaptureRenderer?.setSnapshotListener(snapshotListener)
    }

    override fun setWatermark(data: Bitmap?) {
        // Shares the privacy image slot, so it shows only while privacy is on and replaces any
        // privacy bitmap.
        privacyBitmap = data
        privacyTexture = -1
    }

    override fun setCoverImage(bitmap: Bitmap) {
    }

    override fun setBackgroundImage(bitmap: Bitmap) {
    }

    override fun startLinkPush() {
    }

    override fun stopMusic() {
        musicPlayer?.pause()
    }

    override fun sendRawData(data: ByteArray) {
    }

    override fun destroy() {
        LogUtil.i("VideoPushManager: destroy")
        clearDisposables()
        statusCallback = null
        stopLink()
        // The observer is detached first, so stopping the push raises no callbacks into this
        // object.
        pusher?.setObserver(null)
        // isPushing returns 1 while a push is active; only then is stopPush called.
        if (pusher?.isPushing() == 1) {
            pusher?.stopPush()
        }
        pusher = null
        selfCaptureRenderer?.release()
        selfCaptureRenderer = null
        beautyManager?.destroy()
        beautyManager = null
        previewView = null
        zegoRoom?.stopPreview()
        zegoRoom?.unInitSDK()
        zegoRoom = null
    }
}
