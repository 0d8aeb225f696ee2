/*
 * Pushes a live stream through a Tencent V2TXLivePusher, sending either screen capture or
 * beautified camera frames, while a ZegoLiveRoom captures the microphone and passes each audio
 * frame either to that pusher or, during a link, to the link service. initPush must run first: it
 * stores the lateinit VideoConfig, starts Zego audio and builds the pusher. startPush builds a GL
 * preview whose render callback beautifies camera frames and, in VIDEO mode, sends them as custom
 * frames, mixed with the remote party during a cross link. startLinkStream starts the keep-alive
 * service, screen capture and the push. In SCREEN mode during a cross link, a 50 ms timer encodes
 * pauseBitmap instead, guarded by frameLock. Pusher errors, warnings and network changes lead to
 * tryRestartPush, and destroy releases everything in a fixed order.
 */
package com.velvatra.sonalive

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import com.alibaba.fastjson.JSON
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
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
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.capture.camera.XYZLiveSurfaceEGLManager
import com.velvatra.capture.camera.XYZLiveSurfaceRender
import com.velvatra.capture.screen.XYZLiveFormatVideoEncoder
import com.velvatra.capture.screen.XYZLiveVideoEncoder
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IScreenPush
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.StreamStatus
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.data.MixUser
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.imgsrc.SelfCaptureRenderer
import com.velvatra.sonalive.link.TXLinkService
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService
import com.velvatra.sonalive.util.NetWorkStatusUtil
import com.velvatra.sonalive.util.PushUrlUtils
import com.velvatra.sonalive.util.SNLiveUtils
import com.velvatra.sonalive.util.ScreenPusherABTest
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 视频以及录屏推流控制类
 */
open class ScreenTXPushManager(target: SonaComponent) : BasePushStreamManager(target), IScreenPush, AppLifecycleManager.AppStatusListener {
    /**
     * Thirty-second timer armed by startTimeoutTimer and disposed in onCaptureFirstVideoFrame, so
     * it fires only when no video frame is captured within 30 seconds of the push starting.
     */
    private var timeoutDisposable: Disposable? = null

    /**
     * live bean
     */
    private lateinit var videoConfig: VideoConfig
    /**
     * Used only for microphone capture. destroyAudioCapture sets it to null, and the pusher's
     * onError treats null as "push already stopped" and ignores the error.
     */
    internal var zegoRoom: ZegoLiveRoom? = null

    /**
     * preview
     */
    private var previewView: GLSurfaceView? = null
    /**
     * Created by startPush and released by stopPush; its RenderCallback is where camera frames are
     * beautified and, in VIDEO mode, pushed.
     */
    private var selfCaptureRenderer: SelfCaptureRenderer? = null
    /**
     * Rebuilt on each startPush and destroyed in stopPush. Its GL work belongs on the preview's GL
     * thread, which is why setSticker goes through queueEvent.
     */
    private var beautyManager: BeautyManager? = null

    /**
     * core
     */
    private var privacyEnabled = false
    /**
     * Replaced by setupTxPusher and set to null when the push stops, a restart begins or the
     * network drops. Every use is a ?. call, so calls made while it is null do nothing.
     */
    private var livePusher: V2TXLivePusher? = null
    /**
     * Becomes true only when onSessionIdle reports the link room connected; setLinkContent and
     * pausePush reset it. Both frame paths mix in the remote party only while it is true.
     */
    private var linkActive = false
    /**
     * Its isCross flag decides whether frames are mixed and whether the image timer does any work.
     */
    private var linkContent: LinkContentData? = null
    /**
     * Created in setLinkContent only if none exists, and nulled in pausePush. While it is
     * non-null, Zego audio goes to it instead of to the pusher.
     */
    internal var linkService: TXLinkService? = null
    /**
     * Created lazily on the camera GL path by setupCameraMixPlugin; destroyed by stopPush,
     * pausePush and destroy.
     */
    internal var cameraMixPlugin: MixVideoPlugin? = null
    /**
     * Created lazily by the image timer through setupImageMixPlugin; destroyed when that task
     * restarts, on pausePush and on destroy.
     */
    internal var imageMixPlugin: MixVideoPlugin? = null

    /**
     * Counts restart attempts since the last healthy statistics and is reset to 0 once both
     * bitrates are positive. Once it passes 3, onError gives up and tryRestartPush reports a push
     * error.
     */
    private var retryCount = 0
    /**
     * True from the start of a restart until statistics turn healthy or restartTimer fires. While
     * true, tryRestartPush returns early, so restarts never overlap.
     */
    private var restartPending = false
    /**
     * Ten-second watchdog for a pending restart; when it fires, it clears restartPending and tries
     * again.
     */
    private var restartTimer: Disposable? = null
    private var pushReady = false
    private var pushInterrupted = false
    /**
     * Registered in startLinkStream only if it is null; stopPushStream removes it from
     * NetWorkStatusUtil.
     */
    private var networkListener: NetWorkStatusUtil.NetWorkStatusListener? = null

    /**
     * image
     */
    @Volatile
    private var pictureMode = false
    /**
     * pictureMode above and previewPicturePush below are volatile because setters write them on
     * the caller's thread while the GL render callback reads them. When both are true, pictureMode
     * wins.
     */
    @Volatile
    private var previewPicturePush = false
    /**
     * Image pipeline for SCREEN-mode cross links: renderer, hardware encoder and EGL surface
     * manager. setupImageEncoder builds all three on the first useful timer tick;
     * destroyImageEncoder releases them.
     */
    private var imageRender: XYZLiveSurfaceRender? = null
    private var imageEncoder: XYZLiveVideoEncoder? = null
    private var imageEglManager: XYZLiveSurfaceEGLManager? = null
    /**
     * Still image pushed in place of live video. It is passed to startVirtualCamera, and the image
     * timer draws it while holding frameLock; a null value makes each tick skip.
     */
    private var pauseBitmap: Bitmap? = null
    /**
     * Avatar of the remote party, mixed in while the link reports no remote video.
     */
    private var remoteAvatarBitmap: Bitmap? = null
    /**
     * -1 means no GL texture has been allocated yet. pausePush and setBeautyType reset it so the
     * next timer tick uploads afresh.
     */
    private var localAvatarTexture = -1
    /**
     * Reset to -1 by setCoverImage and setBeautyType, so the next mixing frame re-uploads
     * remoteAvatarBitmap.
     */
    private var remoteAvatarTexture = -1
    /**
     * Handle of the 50 ms image interval; disposed by stopPushImageTask.
     */
    private var pushImageTimer: Disposable? = null

    /**
     * camera
     */
    private var cameraRender: XYZLiveSurfaceRender? = null
    /**
     * Camera pipeline for VIDEO mode. The render callback creates it on its first pushed frame
     * using the preview's EGL context, and destroyCameraEncoder releases it.
     */
    private var cameraEncoder: XYZLiveVideoEncoder? = null
    private var cameraEglManager: XYZLiveSurfaceEGLManager? = null
    /**
     * Starts as the front camera. switchCamera toggles it and copies it into videoConfig.
     */
    private var frontCamera = true
    /**
     * Changed only by stopPreview, and only while the front camera is active. switchCamera resets
     * it to false.
     */
    private var mirrored = false

    /**
     * other
     */
    @Volatile
    private var pushType = PushType.SCREEN
    private var muted = false
    private var cachedPushState = -1
    /**
     * Seeded with the network state at construction. The network listener acts only when a
     * callback differs from this value, so repeated callbacks with the same state are ignored.
     */
    private var networkAvailable = NetWorkStatusUtil.isNetworkAvailable(EnvironmentService.getInstance().context)
    /**
     * Both textures stay -1 until they are created lazily on the GL thread. stopPush resets them
     * to -1 so the next preview's context creates new ones.
     */
    private var backgroundTexture = -1 // 直播间背景图片
    private var beautyPrivacyTexture = -1 // 隐私页背景图片
    /**
     * One fixed 720x1280 size is used by both encoders and by the mixed image frames sent to the
     * pusher, whatever size the bitmap has.
     */
    private val videoWidth = 720 // 视屏宽度
    private val videoHeight = 1280 // 视频高度
    /**
     * Guards pauseBitmap and localAvatarTexture between the timer thread of the image task and the
     * callers that swap the bitmap or reset the texture.
     */
    private val frameLock = ReentrantLock()


    /**
     * 麦上接口，渲染麦上view
     *
     * @param view
     * @param uid
     */
    override fun onRemoteViewReady(view: TXCloudVideoView, uid: String?) {
        // Passes the link's remote view to the current observer; without an observer the view is
        // only logged.
        AppMethodBeat.i(85086)
        LogUtil.i("ScreenTXPushManager： onRenderRemoteView uid:$uid view:${view.toString()}")
        currentLinkObserver?.onRenderView(view, uid)
        AppMethodBeat.o(85086)
    }


    /**********************************************************************************************
     *  ---------------------------- 外部对外接口
     *********************************************************************************************/
    /**
     * 初始化用户配置的推流参数
     *
     * @param videoConfig
     */
    override fun initPush(videoConfig: VideoConfig) {
        AppMethodBeat.i(84960)
        LogUtil.i("ScreenTXPushManager： init with config: ${JSON.toJSONString(videoConfig)}")
        // Must be assigned before setupTxPusher, which reads rate and fps from it. Every other
        // reader of the lateinit field would throw if initPush had not run.
        this.videoConfig = videoConfig
        setupAudioCapture()
        setupTxPusher()
        // Clears the -7001 warning count, so the first such warning after init again takes the
        // first-warning branch in onWarning.
        warningCount = 0
        AppMethodBeat.o(84960)
    }

    /**
     * 更新推流配置
     *
     * @param videoConfig
     */
    override fun applyVideoConfig(videoConfig: VideoConfig) {
        AppMethodBeat.i(85020)
        LogUtil.i("ScreenTXPushManager： updateQualityChoice: ${JSON.toJSONString(videoConfig)}")
        // Only stores the config. The pusher sees the new rate and fps the next time
        // updateVideoEncoderParam or setupTxPusher runs, and the camera encoder sees them when it
        // is next built.
        this.videoConfig = videoConfig
        AppMethodBeat.o(85020)
    }


    /**
     * 开始预览
     */
    override fun startPush() {
        AppMethodBeat.i(85017)
        // A second startPush first tears down the old renderer, beauty manager, camera encoder and
        // mix plugin, so only one preview pipeline exists at a time.
        if (previewView != null) {
            LogUtil.i("ScreenTXPushManager： preview is exist, stop first")
            stopPush()
        }

        LogUtil.i("ScreenTXPushManager： startPreviewVideo")
        beautyManager = BeautyManager(EnvironmentService.getInstance().context)
        // Inflated without a parent. Callers get the view through getComponent and attach it
        // themselves.
        previewView = LayoutInflater.from(EnvironmentService.getInstance().context).inflate(R.layout.sonalive_layout_custom_preview, null) as GLSurfaceView

        selfCaptureRenderer = SelfCaptureRenderer(object : SelfCaptureRenderer.RenderCallback {
            override fun onRendererReady() {
                AppMethodBeat.i(84920)
                LogUtil.i("ScreenTXPushManager： onSurfaceCreated")
                beautyManager?.onSurfaceCreated()
                AppMethodBeat.o(84920)
            }

            override fun onSizeChanged(width: Int, height: Int) {
                AppMethodBeat.i(84922)
                LogUtil.i("ScreenTXPushManager： onSurfaceChanged, width: $width, height: $height")
                AppMethodBeat.o(84922)
            }

            // Runs on the preview's GL thread for every frame. The beautified texture is always
            // returned for display. In VIDEO mode the same frame is also pushed, after a privacy
            // texture is swapped in where needed and mixing is done during a connected cross link.
            // It returns null when there is no beautyManager or processTexture gives null.
            override fun onProcessFrame(textureId: Int, width: Int, height: Int): VideoFrameData? {
                AppMethodBeat.i(84926)
                var videoFrameData: VideoFrameData?
                beautyManager?.let {
                    it.processTexture(textureId, width, height)?.let {
                        videoFrameData = VideoFrameData(it, it, width, height)

                        // In SCREEN mode camera frames are only previewed; screen capture or the
                        // image timer feeds the pusher instead.
                        if (pushType != PushType.VIDEO) {
                            AppMethodBeat.o(84926)
                            return videoFrameData
                        }

                        // 创建编码器
                        if (cameraEncoder == null) {
                            // Read here because only this GL thread has the preview's context
                            // current; it is passed as the context of the encoder's EGL manager.
                            val eglContext = EGL14.eglGetCurrentContext()
                            setupCameraEncoder(eglContext)
                        }

                        // Makes the encoder's EGL manager current before the textures are mixed
                        // and pushed.
                        cameraEglManager?.makeCurrent()

                        // 隐私状态下替换为对应的图片纹理
                        var mixTextureId = when {
                            pictureMode -> createBackgroundTextureIfNeeded()
                            previewPicturePush -> createBeautyPrivacyTextureIfNeeded()
                            else -> it
                        }

                        mixHeight++
                        // 处于连麦中，按照连麦的要求调整帧数据
                        if (linkActive && linkContent?.isCross == true) {
                            setupCameraMixPlugin()

                            // 更新连麦配置
                            if (linkService?.eglContext != cameraEglManager?.eglContext) {
                                linkService?.eglContext = cameraEglManager?.eglContext
                                linkService?.refreshRemoteView()
                            }

                            // 主播发送视频
                            linkService?.pushTexture(mixTextureId, width, height, frontCamera, mirrored)

                            // 混流
                            if (linkService?.isVideoAvailable() == false) {
                                if (remoteAvatarTexture == -1 && remoteAvatarBitmap != null) {
                                    remoteAvatarTexture =
                                        OpenGLUtils.updateTexture(remoteAvatarBitmap, remoteAvatarTexture)
                                }
                                if (remoteAvatarTexture != -1 && remoteAvatarBitmap != null) {
                                    cameraMixPlugin?.setLocalVideo(remoteAvatarTexture, remoteAvatarBitmap?.width!!, remoteAvatarBitmap?.height!!)
                                }
                            }
                            // Falls back to the unmixed texture if the plugin is missing or
                            // mixFrame returns null.
                            mixTextureId = cameraMixPlugin?.mixFrame(mixTextureId, width, height, !frontCamera, mirrored)?.textureId ?: mixTextureId
                        }
                        // The pusher gets the substituted or mixed texture, while the preview
                        // still shows the plain beautified frame that is returned below.
                        val videoFrame = CustomFrameFactory.createVideoFrame(mixTextureId, width, height)
                        livePusher?.sendCustomVideoFrame(videoFrame)
                        AppMethodBeat.o(84926)
                        return videoFrameData
                    }
                }
                AppMethodBeat.o(84926)
                return null
            }

        }, previewView, videoConfig)

        // The renderer needs OpenGL ES 2. RENDERMODE_WHEN_DIRTY draws only when a render is
        // requested, and onResume starts the view's GL thread.
        previewView?.setEGLContextClientVersion(2)
        previewView?.setRenderer(selfCaptureRenderer)
        previewView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        previewView?.onResume()
        AppMethodBeat.o(85017)
    }

    /**
     * Every step tolerates null, so it can run repeatedly or when no task was started; it also
     * drops the image encoder chain.
     */
    private fun stopPushImageTask() {
        AppMethodBeat.i(85063)
        LogUtil.i("ScreenTXPushManager： stopPushImageTask")
        pushImageTimer?.dispose()
        pushImageTimer = null
        destroyImageEncoder()
        AppMethodBeat.o(85063)
    }


    /**
     * In SCREEN mode, privacy swaps screen capture for a still pause image through the pusher's
     * virtual camera, and turning it off stops the virtual camera. In VIDEO mode only pictureMode
     * changes, and the render callback swaps in the background texture. In both modes local link
     * video is left unmuted.
     */
    override fun setPrivacy(isPrivacy: Boolean) {
        AppMethodBeat.i(85023)
        LogUtil.i("ScreenTXPushManager： togglePicturePush $isPrivacy")
        pictureMode = isPrivacy
        if (isScreenPush()) {
            if (isPrivacy) {
                val pauseDrawableId = if (isScreenPush()) R.drawable.sonalive_screen_pause_bg else R.drawable.sonalive_pause_streaming
                pauseBitmap = BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources, pauseDrawableId)
                livePusher?.startVirtualCamera(pauseBitmap)
                frameLock.withLock {
                    pauseBitmap = BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources, pauseDrawableId)
                }
            } else {
                livePusher?.stopVirtualCamera()
            }
        }
        linkService?.muteLocalVideo(false)
        AppMethodBeat.o(85023)
    }

    /**
     * When avatar frames are disabled, privacy is shown by muting local link video, and only when
     * the flag changes. Otherwise starting privacy makes bmp the pauseBitmap, unless link privacy
     * is already showing its preview image. Any non-null bmp is also converted to I420 and pushed
     * to the link service.
     */
    override fun setPrivacyFrame(bmp: Bitmap?, isPrivacy: Boolean) {
        AppMethodBeat.i(85061)
        if (SNLiveUtils.isAvatarFrameDisabled()) {
            if (privacyEnabled != isPrivacy){
                linkService?.muteLocalVideo(isPrivacy)
            }
        }else if (isPrivacy && !previewPicturePush) {
            pauseBitmap = bmp
        }

        privacyEnabled = isPrivacy
        if (bmp != null) {
            linkService?.pushVideoFrame(StreamUtils.bitmapToI420(bmp), bmp.width, bmp.height)
        }
        AppMethodBeat.o(85061)
    }

    /**
     * Runs on the UI thread. It marks the link connected, which enables remote mixing in both
     * frame paths, then reapplies the current push type so capture and the image task match the
     * link state.
     */
    override fun onSessionIdle() {
        AppMethodBeat.i(85084)
        LogUtil.i("ScreenTXPushManager： onLinkSuccess")
        runOnUiThread {
            linkActive = true
            currentLinkObserver?.onRoomConnected()
            setBeautyType(pushType.type)
        }
        AppMethodBeat.o(85084)
    }


    /**
     * Sub-room joins and leaves, and their callbacks below, are handled only by trace markers.
     */
    override fun joinSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(85102)
        AppMethodBeat.o(85102)
    }

    override fun leaveSubRoom(data: SubCloudRoomData) {
        AppMethodBeat.i(85103)
        AppMethodBeat.o(85103)
    }

    override fun onSubRoomJoined(data: SubCloudRoomData) {
        AppMethodBeat.i(85111)
        AppMethodBeat.o(85111)
    }

    override fun onSubRoomLeft(data: SubCloudRoomData) {
        AppMethodBeat.i(85109)
        AppMethodBeat.o(85109)
    }

    /**
     * Affects only link audio; microphone capture volume is controlled by setVideoMute.
     */
    override fun setMute(mute: Boolean) {
        AppMethodBeat.i(85081)
        LogUtil.i("ScreenTXPushManager： muteOtherAnchor")
        linkService?.muteLocalAudio(mute)
        AppMethodBeat.o(85081)
    }

    /**
     * Sends the raw JSON through the link service; does nothing without an active link.
     */
    override fun handleJsonMessage(jsonStr: String) {
        AppMethodBeat.i(85076)
        LogUtil.i("ScreenTXPushManager： connectOtherRoom")
        linkService?.sendJsonMessage(jsonStr)
        AppMethodBeat.o(85076)
    }

    /**
     * Releases the link service but leaves linkService, linkActive and linkContent set; pausePush
     * is what clears them.
     */
    override fun hangUp() {
        AppMethodBeat.i(85079)
        LogUtil.i("ScreenTXPushManager： disconnectOtherRoom")
        linkService?.release()
        AppMethodBeat.o(85079)
    }

    /**
     * Removes the app status listener first, so background and foreground events can no longer
     * toggle privacy or start a restart during teardown. destroyAudioCapture nulls zegoRoom, after
     * which onError from the pusher is ignored.
     */
    override fun destroy() {
        AppMethodBeat.i(85047)
        LogUtil.i("ScreenTXPushManager： destroy")
        AppLifecycleManager.getInstance().removeAppStatusListener(this)

        // 1.停止定时器
        clearDisposables()

        // 2.停止推流与录屏服务
        stopPushStream()
        stopService()

        // 3.停止预览，释放采集
        stopPush()
        destroyAudioCapture()
        destroyScreenCapture()

        // 4.释放编码器与混流插件
        destroyImageEncoder()
        destroyCameraEncoder()
        destroyImageMixPlugin()
        destroyCameraMixPlugin()
        AppMethodBeat.o(85047)
    }


    /**
     * Mirroring is reset because it applies only to the front camera. The new facing is written
     * into videoConfig, which is also read when the pusher is rebuilt.
     */
    override fun switchCamera() {
        AppMethodBeat.i(85051)
        frontCamera = !frontCamera
        videoConfig.isFrontCamera = frontCamera
        mirrored = false
        LogUtil.i("ScreenTXPushManager： switch camera to ${if (isFrontCamera()) "front" else "back"}")
        livePusher?.startCamera(frontCamera)
        AppMethodBeat.o(85051)
    }


    override fun isFrontCamera(): Boolean {
        return frontCamera
    }


    /**
     * Link-preview counterpart of setPrivacy, in SCREEN mode only. Enabling starts the virtual
     * camera with the preview pause image at once. Disabling stops it after 500 ms on a timer
     * registered through addToComposite.
     */
    override fun setLinkPrivacy(isPrivacy: Boolean) {
        AppMethodBeat.i(85037)
        LogUtil.i("ScreenTXPushManager： togglePreviewPicturePush $isPrivacy")
        previewPicturePush = isPrivacy
        if (isScreenPush()) {
            if (isPrivacy) {
                // 录屏界面为录屏背景，视频界面为头像框
                val pauseDrawableId = if (isScreenPush()) R.drawable.sonalive_screen_pause_bg_preview else R.drawable.sonalive_pause_streaming_preview
                pauseBitmap = BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources, pauseDrawableId)
                livePusher?.startVirtualCamera(pauseBitmap)
            } else {
                // 延迟 500ms 后停止虚拟画面
                addToComposite(Flowable.timer(500L, TimeUnit.MILLISECONDS).subscribe(Consumer {
                    AppMethodBeat.i(84951)
                    livePusher?.stopVirtualCamera()
                    AppMethodBeat.o(84951)
                }))
            }
        }
        linkService?.muteLocalVideo(false)
        AppMethodBeat.o(85037)
    }

    /**
     * Toggles encoder mirroring, only while the front camera is in use; with the back camera it
     * does nothing.
     */
    override fun stopPreview() {
        AppMethodBeat.i(85054)
        LogUtil.i("ScreenTXPushManager： toggle mirror ${if (mirrored) "enable" else "disable isFrontCamera:$frontCamera"}")
        if (frontCamera) { // 前置摄像头才提供镜像功能
            mirrored = !mirrored
            livePusher?.setEncoderMirror(mirrored)
        }
        AppMethodBeat.o(85054)
    }

    /**
     * queueEvent runs the change on the preview's GL thread; if there is no preview the sticker is
     * dropped.
     */
    override fun setSticker(filePath: String?, templateType: Int) {
        AppMethodBeat.i(85056)
        LogUtil.i("ScreenTXPushManager： showSticker")
        previewView?.queueEvent { beautyManager?.setSticker(filePath, templateType) }
        AppMethodBeat.o(85056)
    }

    /**
     * Forwarded to the link service; does nothing when no link exists.
     */
    override fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int) {
        AppMethodBeat.i(85099)
        LogUtil.i("ScreenTXPushManager： updateSeatPositionInfo, uid: $uid, selfPosition: $selfPosition, showPosition: $showPosition")
        linkService?.updateSeatPosition(uid, selfPosition, showPosition)
        AppMethodBeat.o(85099)
    }

    /**
     * Takes no action; the background bitmap is not stored.
     */
    override fun setBackgroundImage(data: Bitmap) {
    }

    /**
     * Replaces the image drawn by the image timer. Because the swap holds frameLock, a tick never
     * draws while the bitmap is being replaced, and null makes the following ticks skip.
     */
    override fun setWatermark(bitmap: Bitmap?) {
        AppMethodBeat.i(85040)
        LogUtil.i("ScreenTXPushManager： set local avatar bitmap, width: ${bitmap?.width}, height: ${bitmap?.height}")
        frameLock.withLock {
            pauseBitmap = bitmap
        }
        AppMethodBeat.o(85040)
    }

    /**
     * Setting the texture to -1 forces the next mixing frame to upload the new bitmap instead of
     * reusing the old texture.
     */
    override fun setCoverImage(bitmap: Bitmap) {
        AppMethodBeat.i(85045)
        LogUtil.i("ScreenTXPushManager： set remote avatar bitmap, width: ${bitmap.width}, height: ${bitmap.height}")
        remoteAvatarBitmap = bitmap
        remoteAvatarTexture = -1
        AppMethodBeat.o(85045)
    }

    override fun sendRawData(data: ByteArray) {
        AppMethodBeat.i(85122)
        AppMethodBeat.o(85122)
    }

    /**
     * Sends the UTF-8 bytes as an SEI message through the pusher; the repeat argument does not
     * reach the call.
     */
    override fun sendStreamData(data: String, repeat: Int) {
        AppMethodBeat.i(85050)
        livePusher?.sendSeiMessage(5, data.toByteArray(Charsets.UTF_8))
        AppMethodBeat.o(85050)
    }

    /**
     * A non-blank ext.rtcLinkId replaces sdkRoomId. Link state is reset on every call, but a
     * service is created only when none exists, so a repeat call while linked just swaps
     * linkContent. The EGL context comes from the encoder that matches pushType and can still be
     * null; the frame paths correct it later.
     */
    override fun setLinkContent(data: LinkContentData) {
        AppMethodBeat.i(85067)
        LogUtil.i("ScreenTXPushManager： startLink ${JSON.toJSONString(data)}")
        if (!data.ext?.rtcLinkId.isNullOrBlank()) {
            data.sdkRoomId = data.ext?.rtcLinkId!!
        }

        this.linkActive = false
        this.linkContent = data
        this.cachedPushState = -1
        if (this.linkService == null) {
            this.linkService = TXLinkService(data, PushType.SCREEN)
            this.linkService?.setLinkListener(this)
            if (pushType == PushType.SCREEN) {
                this.linkService?.eglContext = imageEglManager?.eglContext
            } else {
                this.linkService?.eglContext = cameraEglManager?.eglContext
            }
            this.linkService?.setStateCallBack(LinkResultCallback(this))
            this.linkService?.start()
            updateLinkMuteState()
            reportLinkStart(data.bizId, data.rtcRoomId)
        }
        AppMethodBeat.o(85067)
    }

    /**
     * 发起定时器
     */
    private fun startPushImageTask() {
        AppMethodBeat.i(85064)
        LogUtil.i("ScreenTXPushManager： startPushImageTask")
        // Starts clean: any old timer, image encoder and image mix plugin are discarded first.
        stopPushImageTask()
        destroyImageMixPlugin()
        pushImageTimer = addToComposite(Flowable.interval(50L, TimeUnit.MILLISECONDS).subscribe(Consumer {
            AppMethodBeat.i(84949)
            if (!isCrossLinking()) {
                AppMethodBeat.o(84949)
                return@Consumer
            }
            // The encoder is built lazily on the timer thread, the first time a cross link needs
            // it.
            if (imageEncoder == null) {
                setupImageEncoder()
            }
            frameLock.withLock {

                // With no bitmap the tick does nothing, for example after setBeautyType cleared
                // it.
                var avatarBitmap = pauseBitmap ?: return@withLock
                imageEglManager?.makeCurrent()
                // The previous texture id is passed back in; -1 from pausePush or setBeautyType
                // means none has been allocated yet.
                localAvatarTexture = OpenGLUtils.updateTexture(avatarBitmap, localAvatarTexture)
                if (linkService != null && linkContent?.isCross == true) {
                    setupImageMixPlugin()

                    // 更新连麦配置
                    if (linkService?.eglContext != imageEglManager?.eglContext) {
                        linkService?.eglContext = imageEglManager?.eglContext
                        linkService?.refreshRemoteView()
                    }

                    // 主播发送图片数据
                    linkService?.pushTexture(localAvatarTexture, avatarBitmap.width, avatarBitmap.height, false, false)
                }
                if (linkActive && linkContent?.isCross == true) {
                    if (linkService?.isVideoAvailable() == false) {
                        if (remoteAvatarTexture == -1 && remoteAvatarBitmap != null) {
                            remoteAvatarTexture = OpenGLUtils.updateTexture(remoteAvatarBitmap, remoteAvatarTexture)
                        }
                        if (remoteAvatarTexture != -1 && remoteAvatarBitmap != null) {
                            imageMixPlugin?.setLocalVideo(remoteAvatarTexture, remoteAvatarBitmap?.width!!, remoteAvatarBitmap?.height!!)
                        }
                    }
                    val mixTextureId = imageMixPlugin?.mixFrame(localAvatarTexture, avatarBitmap.width, avatarBitmap.height, false, false)
                    // If mixing yields nothing, the frame is built with texture id -1.
                    val videoFrame = CustomFrameFactory.createVideoFrame(mixTextureId?.textureId ?: -1, videoWidth, videoHeight)
                    livePusher?.sendCustomVideoFrame(videoFrame)
                }
            }
            AppMethodBeat.o(84949)
        }))
        AppMethodBeat.o(85064)
    }

    /**
     * Custom command sent through the link service; does nothing without a link.
     */
    override fun sendCommand(cmdID: Int, data: String) {
        AppMethodBeat.i(85096)
        linkService?.sendCustomCmdMsg(cmdID, data)
        AppMethodBeat.o(85096)
    }

    /**
     * Ends a link. It detaches the frame callback before stopping the service, turns Zego AEC and
     * AGC back on, and nulls linkService so Zego audio returns to the pusher. It then releases the
     * image task, camera encoder and both mix plugins, and setBeautyType restores non-link
     * capture.
     */
    override fun pausePush() {
        AppMethodBeat.i(85069)
        LogUtil.i("ScreenTXPushManager： stopLink")
        linkActive = false
        linkContent = null
        cachedPushState = -1
        linkService?.setVideoFrameCallback(null)
        linkService?.stop()
        zegoRoom?.enableAEC(true)
        zegoRoom?.enableAGC(true)
        linkService = null
        stopPushImageTask()
        frameLock.withLock { localAvatarTexture = -1 }
        destroyCameraEncoder()
        destroyImageMixPlugin()
        destroyCameraMixPlugin()
        setBeautyType(pushType.type)
        AppMethodBeat.o(85069)
    }

    /**
     * 停止预览
     */
    override fun stopPush() {
        // Only drops the reference to previewView; its GL thread is not paused here. The cached
        // textures are marked -1 so the next preview recreates them.
        AppMethodBeat.i(85013)
        LogUtil.i("ScreenTXPushManager： stopPreviewVideo")
        selfCaptureRenderer?.release()
        selfCaptureRenderer = null
        beautyManager?.destroy()
        beautyManager = null
        previewView = null
        backgroundTexture = -1
        beautyPrivacyTexture = -1
        destroyCameraEncoder()
        destroyCameraMixPlugin()
        AppMethodBeat.o(85013)
    }

    override fun startLinkPush() {
    }

    override fun stopMusic() {
    }

    override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(85091)
        // Passed on to the current observer, if any.
        currentLinkObserver?.onRecvCustomCmdMsg(userId, cmdID, seq, message)
        AppMethodBeat.o(85091)
    }

    override fun setLinkObserver(l: LinkObserver?) {
        AppMethodBeat.i(85074)
        LogUtil.i("ScreenTXPushManager： setTRTCCloudListener")
        this.currentLinkObserver = l
        AppMethodBeat.o(85074)
    }

    /**
     * Mixed link audio goes to the pusher as custom audio, with the same 2 channels at 48000 Hz
     * that Zego capture is configured for.
     */
    override fun onMixedAllAudioFrame(frame: TRTCCloudDef.TRTCAudioFrame) {
        AppMethodBeat.i(85088)
        sendCustomAudio(frame.data)
        AppMethodBeat.o(85088)
    }

    override fun setCameraDisabled(toDisable: Boolean) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getComponent(clz: Class<out T>): T? {
        AppMethodBeat.i(85059)
        val view = previewView as? T
        AppMethodBeat.o(85059)
        return view
    }

    /**
     * A new listener is built on each call. Its callbacks resolve beautyManager when invoked, so
     * they follow whichever instance startPush created and do nothing after stopPush.
     */
    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        AppMethodBeat.i(85058)
        AppMethodBeat.o(85058)
        return object : OnVideoBeautyControlListener {
            override fun onBeautyDestroy() {
                AppMethodBeat.i(84789)
                beautyManager?.pause()
                AppMethodBeat.o(84789)

            }

            override fun onBeautyDisabled() {
                AppMethodBeat.i(84790)
                beautyManager?.stop()
                AppMethodBeat.o(84790)
            }

            override fun onItemAdded(item: Any?) {
                AppMethodBeat.i(84785)
                beautyManager?.removeItem(item as? Node)
                AppMethodBeat.o(84785)
            }

            override fun onChildItemAdded(group: Any?, item: Any?) {
                AppMethodBeat.i(84784)
                beautyManager?.addItem(group as? Node, item as? Node)
                AppMethodBeat.o(84784)
            }

            override fun onItemSelected(item: Any?) {
                AppMethodBeat.i(84787)
                beautyManager?.applyItem(item as? Node)
                AppMethodBeat.o(84787)
            }

            override fun onItemRemoved(item: Any?) {
                AppMethodBeat.i(84791)
                beautyManager?.selectItem(item as? Node)
                AppMethodBeat.o(84791)
            }

            override fun onItemChanged(item: Any?) {
                AppMethodBeat.i(84792)
                beautyManager?.deselectItem(item as? Node)
                AppMethodBeat.o(84792)
            }

            override fun onItemClicked(item: Any?) {
                AppMethodBeat.i(84796)
                beautyManager?.applyItemSettings(item as? Node)
                AppMethodBeat.o(84796)
            }

            override fun onBeautyEnabled() {
                AppMethodBeat.i(84798)
                beautyManager?.initBeautyMustSetting()
                AppMethodBeat.o(84798)
            }

            override fun onBeautyVersion(version: String) {
                AppMethodBeat.i(84800)
                beautyManager?.setRenderVersion(version)
                AppMethodBeat.o(84800)
            }

            override fun onBeautyInit() {
                AppMethodBeat.i(84794)
                beautyManager?.resume()
                AppMethodBeat.o(84794)
            }

        }
    }

    /**
     * Builds the plugin only once, although it is called on every cross-link frame.
     */
    private fun setupCameraMixPlugin() {
        AppMethodBeat.i(84968)
        LogUtil.i("ScreenTXPushManager： setupCameraMixVideoPluginIfNeeded ...")
        if (cameraMixPlugin == null) {
            LogUtil.i("ScreenTXPushManager： setupCameraMixVideoPluginIfNeeded")
            cameraMixPlugin = MixVideoPlugin(EnvironmentService.getInstance().context).apply {
                init(EnvironmentService.getInstance().context)
            }
        }
        AppMethodBeat.o(84968)
    }

    /**
     * 初始化音频采集
     */
    private fun setupAudioCapture() {
        AppMethodBeat.i(84962)
        LogUtil.i("ScreenTXPushManager： setupAudioCapture")
        // The Zego test environment is used only when both the test environment and the debug
        // floating view are enabled.
        ZegoLiveRoom.setTestEnv(EnvironmentService.getInstance().isTestEnvironment && DebugService.getInstance().isFloatingViewShown)
        ZegoLiveRoom.requireHardwareEncoder(true)
        zegoRoom = ZegoLiveRoom()
        // Configuration happens inside the init completion callback: the camera is disabled, the
        // mic enabled, and a prep callback installed for unencoded 48000 Hz stereo frames. The
        // result code is logged only.
        zegoRoom?.initSDK(SecurityService.getInstance().keyValue, SecurityService.getInstance().keyBytes, object : IZegoInitSDKCompletionCallback {
            override fun onInitSDK(code: Int) {
                AppMethodBeat.i(84831)
                LogUtil.i("ScreenTXPushManager： init audio capture result $code")
                zegoRoom?.enableCamera(false)
                zegoRoom?.enableMic(true)
                val prepSet = ZegoExtPrepSet()
                prepSet.encode = false
                prepSet.sampleRate = 48000
                prepSet.channel = 2
                prepSet.samples = 0
                zegoRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
                    // Each captured audio frame goes to exactly one place. Without a link, bufLen
                    // bytes are copied into a new array for the pusher; with a link, the buffer
                    // goes to linkService. The frame is returned unchanged.
                    override fun onAudioPrep(frame: ZegoAudioFrame): ZegoAudioFrame {
                        AppMethodBeat.i(84823)
                        frame.run {
                            mixWidth++
                            if (linkService == null) {
                                val data = ByteArray(bufLen)
                                this.buffer.get(data, 0, bufLen)
                                sendCustomAudio(data)
                            } else {
                                linkService?.sendAudioData(this.buffer, bufLen)
                            }
                        }
                        AppMethodBeat.o(84823)
                        return frame
                    }
                }, prepSet)
                AppMethodBeat.o(84831)
            }
        })
        AppMethodBeat.o(84962)
    }

    /**
     * SCREEN mode mutes local link video and VIDEO mode unmutes it, the same rule setBeautyType
     * applies.
     */
    private fun updateLinkMuteState() {
        AppMethodBeat.i(85070)
        LogUtil.i("ScreenTXPushManager： updateLinkMuteLocalVideoState ... ")
        val pushOnScreen = isScreenPush()
        linkService?.muteLocalVideo(pushOnScreen)
        AppMethodBeat.o(85070)
    }

    /**
     * 静音录音
     *
     * @param mute 是否静音
     */
    override fun setVideoMute(mute: Boolean) {
        AppMethodBeat.i(85009)
        LogUtil.i("ScreenTXPushManager： mute: ${if (mute) "enable" else "disable"}")
        muted = mute
        if (mute) {
            zegoRoom?.setCaptureVolume(0)
        } else {
            zegoRoom?.setCaptureVolume(100)
        }
        AppMethodBeat.o(85009)
    }

    /**
     * The exact condition under which the image timer does work: SCREEN mode with a link service
     * on a cross link. linkActive is not required.
     */
    private fun isCrossLinking(): Boolean {
        AppMethodBeat.i(85028)
        val b = pushType == PushType.SCREEN && linkService != null && linkContent?.isCross == true
        AppMethodBeat.o(85028)
        return b
    }

    /**
     * fps and rate fall back to 20 and 2048000 when they are not positive. Rate is multiplied by
     * 1024, so rate 1500 gives 1536000.
     */
    private fun setupCameraEncoder(context: EGLContext?) {
        AppMethodBeat.i(84975)
        LogUtil.i("ScreenTXPushManager： setupCameraEncoder, context: $context")
        val frameRate = if (videoConfig.fps > 0) videoConfig.fps else 20
        val bitRate = if (videoConfig.rate > 0) videoConfig.rate * 1024 else 2048000
        cameraEncoder = XYZLiveVideoEncoder().apply {
            configure(videoWidth, videoHeight, frameRate, bitRate, 0, true, 2, XYZLiveFormatVideoEncoder.SURFACE)
            setDataCall(CameraEncoderCallback())
        }
        cameraEglManager = XYZLiveSurfaceEGLManager(context, cameraEncoder?.inputSurface)
        cameraRender = XYZLiveSurfaceRender().apply {
            setMirror(mirrored)
        }
        cameraEncoder?.start()
        AppMethodBeat.o(84975)
    }


    /**
     * The encoder is stopped before its renderer and EGL surface are released; then all three are
     * nulled so the render callback rebuilds them on demand.
     */
    private fun destroyCameraEncoder() {
        AppMethodBeat.i(84978)
        LogUtil.i("ScreenTXPushManager： destroyCameraEncoder ...")
        cameraEncoder?.stop()
        cameraRender?.release()
        cameraEglManager?.release()

        cameraRender = null
        cameraEncoder = null
        cameraEglManager = null
        AppMethodBeat.o(84978)
    }

    /**
     * Builds the plugin only once, although the image timer calls it on every useful tick.
     */
    private fun setupImageMixPlugin() {
        AppMethodBeat.i(84984)
        LogUtil.i("ScreenTXPushManager： setupImageMixVideoPluginIfNeeded ...")
        if (imageMixPlugin == null) {
            LogUtil.i("ScreenTXPushManager： setupMixVideoPlugin")
            imageMixPlugin = MixVideoPlugin(EnvironmentService.getInstance().context).apply {
                init(EnvironmentService.getInstance().context)
            }
        }
        AppMethodBeat.o(84984)
    }

    override fun onMixUserChanged(user: MixUser) {
        AppMethodBeat.i(85108)
        AppMethodBeat.o(85108)
    }

    override fun onCustomCmdMessage(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
        AppMethodBeat.i(85105)
        AppMethodBeat.o(85105)
    }

    /**
     * 更新用户音量信息
     */
    override fun onUserVolumes2(volumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(85090)
        dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, volumes)
        currentLinkObserver?.onVolumeUpdate(volumes)
        AppMethodBeat.o(85090)
    }

    override fun onUserVolumes(userVolumes: ArrayList<UserVolume>) {
        AppMethodBeat.i(85114)
        AppMethodBeat.o(85114)
    }


    /**
     * The link error is reported first, then forwarded to the observer.
     */
    override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
        AppMethodBeat.i(85093)
        reportLinkError(errCode.toString(), errMsg)
        currentLinkObserver?.onError(errCode, errMsg, extraInfo)
        AppMethodBeat.o(85093)
    }

    override fun onExit() {
    }

    override fun onSubRoomStopped() {
    }


    /**********************************************************************************************
     *  ---------------------------- TXLivePusherObserver
     *********************************************************************************************/
    private fun setupTxPusher() {
        AppMethodBeat.i(84990)
        LogUtil.i("ScreenTXPushManager： setupTxPusher")
        livePusher = StreamUtils.createLivePusher(EnvironmentService.getInstance().context)
        val resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720
        val videoEncoderParam = V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution)
        videoEncoderParam.videoBitrate = videoConfig.rate
        videoEncoderParam.videoFps = videoConfig.fps
        videoEncoderParam.minVideoBitrate = (videoConfig.rate * 0.6f).toInt()
        videoEncoderParam.videoResolution = resolution
        videoEncoderParam.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
        livePusher?.setVideoQuality(videoEncoderParam)
        livePusher?.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic)
        livePusher?.enableCustomAudioCapture(true)

        livePusher?.setObserver(object : V2TXLivePusherObserver() {
            override fun onCaptureFirstVideoFrame() {
                AppMethodBeat.i(84875)
                super.onCaptureFirstVideoFrame()

                LogUtil.i("ScreenTXPushManager： onCaptureFirstVideoFrame")
                // Reports the stored connect delay and the time since push start, then cancels the
                // 30-second timeout.
                reportPushSuccess(lastUpdateMillis.toString(), (System.currentTimeMillis() - pushEventBean.getStartTime()).toString())
                timeoutDisposable?.dispose()
                AppMethodBeat.o(84875)
            }

            override fun onStatisticsUpdate(statistics: V2TXLiveDef.V2TXLivePusherStatistics) {
                AppMethodBeat.i(84860)
                val fps = statistics.fps
                // Both statistics bitrates are multiplied by 1000 before comparison; vFps holds
                // the scaled audio bitrate.
                val bitrate = statistics.videoBitrate * 1 * 1000
                val vFps = statistics.audioBitrate * 1 * 1000
                LogUtil.i("ScreenTXPushManager： on statistics, audio_fps: ${0}, video_fps: $fps, audio_bitrate: $vFps, video_bitrate: $bitrate  height:${statistics.height}  width:${statistics.width}")
                // In SCREEN mode a drop to a third or less is reported. Integer division means
                // 3000 to 1000 gives 3 and triggers, while 2999 to 1000 gives 2 and does not. The
                // non-zero guard avoids dividing by zero.
                if (isScreenPush() && bitrate != 0) {
                    if (lastVideoBitrate / bitrate >= 3) {
                        Soraka.report("STREAM_PUSH", "VIDEO_BITRATE", "推流码率骤降3倍，判定为异常", "pushUrl:" + videoLinkData?.srtStreamUrl + " lastVideoBitrate：" + lastVideoBitrate + " videoBitrate:" + bitrate)
                    }
                    lastVideoBitrate = bitrate
                }

                // A zero video bitrate after a non-zero one is reported; lastVideoBitrate only
                // advances in SCREEN mode.
                if (lastVideoBitrate != 0 && bitrate <= 0) {
                    Soraka.report("STREAM_PUSH", "VIDEO_BITRATE", "视频码率骤降为0，判定为异常", "pushUrl:" + videoLinkData?.srtStreamUrl + " lastVideoBitrate：" + lastVideoBitrate + " videoBitrate:" + bitrate)
                }
                // Healthy statistics (both bitrates positive) end any restart episode: the retry
                // budget and pending flag are cleared and the watchdog is cancelled.
                if (vFps > 0 && bitrate > 0) {
                    retryCount = 0
                    restartPending = false
                    restartTimer?.dispose()
                    restartTimer = null
                }
                streamStatus.run {
                    videoFps = "$fps"
                    videoBitrate = "$bitrate"
                    audioFps = "0"
                    audioBitrate = "$vFps"
                }
                AppMethodBeat.o(84860)
            }


            // Ignored once zegoRoom is null. With retryCount above 3 it records the failure and
            // reports an error; otherwise it restarts and reports a warning. reportPushError runs
            // in both cases.
            override fun onError(code: Int, msg: String?, extraInfo: Bundle?) {
                AppMethodBeat.i(84864)
                LogUtil.i("ScreenTXPushManager： pusher on error, code: $code, msg: $msg")
                if (zegoRoom == null) {
                    LogUtil.i("ScreenTXPushManager： already stop push, ignore error")
                    AppMethodBeat.o(84864)
                    return
                }

                if (retryCount > 3) {
                    LogUtil.i("ScreenTXPushManager： retry too much, give up")
                    ScreenPusherABTest.recordXYZPusherError()
                    if (EnvironmentService.getInstance().isTestEnvironment) {
                        ToastUtil.showToast("推流异常，code: $code, msg: $msg")
                    }

                    SonaApi.reportError("GAME", code, msg, videoLinkData?.streamUrl ?: "", "TENCENT", "RTMP").subscribe().also {
                        addToComposite(it)
                    }
                } else {
                    tryRestartPush()

                    SonaApi.reportWarning("GAME", code, msg, videoLinkData?.streamUrl
                            ?: "", "TENCENT", "RTMP").subscribe().also {
                        addToComposite(it)
                    }
                }

                reportPushError(code, msg, "")
                AppMethodBeat.o(84864)
            }

            override fun onPushStatusUpdate(status: V2TXLiveDef.V2TXLivePushStatus?, msg: String?, extraInfo: Bundle?) {
                AppMethodBeat.i(84872)
                LogUtil.i("ScreenTXPushManager： pusher state update: $status")
                // Records only the first successful connect as milliseconds since push start; 0
                // means not yet recorded.
                if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess && lastUpdateMillis == 0L) {
                    lastUpdateMillis = System.currentTimeMillis() - pushEventBean.getStartTime()
                }
                AppMethodBeat.o(84872)
            }


            // Only SCREEN mode reacts. For -7001, the first warning (count 0 to 1) restarts at
            // once if the app is in the foreground and no foreground restart has run; otherwise it
            // dispatches error "2", leaving resumeCaptureOnForeground to retry later. Later -7001
            // warnings dispatch error "1". -1308 and -1309 show a toast and restart.
            override fun onWarning(code: Int, msg: String?, extraInfo: Bundle?) {
                AppMethodBeat.i(84868)
                super.onWarning(code, msg, extraInfo)
                LogUtil.i("ScreenTXPushManager： pusher onWarning, code: $code, msg: $msg  ")
                reportPushInfo(code, msg, extraInfo.toString())
                if (isScreenPush()) {
                    when (code) {
                        -7001 -> {
                            Soraka.report("STREAM_PUSH", "SCREEN_CAPTURE_INTERRUPTED", "推流中断", "pushUrl:" + videoLinkData?.srtStreamUrl)
                            if (warningCount < 1) {
                                warningCount++

                                val processInfo = AppLifecycleManager.getInstance()
                                if (processInfo.isAppForeground() && !foregroundRestarted && warningCount == 1) {
                                    resumeCaptureOnForeground()
                                    AppMethodBeat.o(84868)
                                    return
                                }
                                dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("2", "录屏冲突"))
                            } else {
                                warningCount++
                                dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("1", "服务器接收推流数据失败，请检查手机录制权限、网络环境后重新开播"))
                            }
                        }
                        -1308, -1309 -> {
                            LogUtil.i("ScreenTXPushManager： pusher onWarning, reStartPushStream ")
                            ToastUtil.showToast("权限获取失败，发起重试")
                            tryRestartPush()
                        }
                    }
                }

                AppMethodBeat.o(84868)
            }
        })
        AppMethodBeat.o(84990)
    }

    /**
     * In VIDEO mode, returning to the foreground ends the privacy texture; in SCREEN mode it may
     * trigger the one-time capture restart.
     */
    override fun onForeground() {
        AppMethodBeat.i(85124)
        LogUtil.i("ScreenTXPushManager： onForeground ... curPushType:$pushType")
        if (pushType == PushType.VIDEO) {
            setPrivacy(false)
        }
        resumeCaptureOnForeground()
        AppMethodBeat.o(85124)
    }

    /**
     * In VIDEO mode, going to the background switches pushed frames to the pause background
     * texture through pictureMode.
     */
    override fun onBackground() {
        AppMethodBeat.i(85133)
        LogUtil.i("ScreenTXPushManager： onBackground ... curPushType:$pushType")
        if (pushType == PushType.VIDEO) {
            setPrivacy(true)
        }
        AppMethodBeat.o(85133)
    }


    /**********************************************************************************************
     *  ---------------------------- 通用push lifecycle
     *********************************************************************************************/
    private var warningCount = 0
    /**
     * Set to true after one foreground restart and never cleared, so each manager performs at most
     * one such restart.
     */
    private var foregroundRestarted = false
    /**
     * Last non-zero SCREEN-mode video bitrate, reset to 0 on every push start.
     */
    private var lastVideoBitrate = 0

    override fun onDataScene(dataScene: ComponentDataScene, data: Any?) {
        AppMethodBeat.i(85140)
        super.onDataScene(dataScene, data)
        LogUtil.i("ScreenTXPushManager： dataScene:$dataScene, data:$data")
        when (dataScene) {
            ComponentDataScene.Foreground -> {
                // The Foreground data scene takes the same restart path as onForeground.
                resumeCaptureOnForeground()
            }
            else -> {
            }
        }
        AppMethodBeat.o(85140)
    }

    /**
     * Acts only in SCREEN mode, after exactly one -7001 warning and before any foreground restart.
     * retryCount is reset so this restart gets the full budget of attempts.
     */
    private fun resumeCaptureOnForeground() {
        AppMethodBeat.i(85129)
        if (isScreenPush() && warningCount == 1 && !foregroundRestarted) {
            retryCount = 0
            tryRestartPush()
            foregroundRestarted = true
        }
        AppMethodBeat.o(85129)
    }

    /**
     * While offline it retries every second until the network is back. Otherwise only one restart
     * runs at a time, guarded by restartPending and a 10-second watchdog. From 0, calls one to
     * three rebuild and restart the pusher after one second; the fourth (retryCount 4) cancels the
     * watchdog and dispatches push error "1" instead.
     */
    private fun tryRestartPush() {
        AppMethodBeat.i(85008)
        LogUtil.i("ScreenTXPushManager： try restart push")
        if (!NetWorkStatusUtil.isNetworkAvailable(EnvironmentService.getInstance().context)) {
            addToComposite(Flowable.timer(1L, TimeUnit.SECONDS).subscribe(Consumer {
                AppMethodBeat.i(84809)
                tryRestartPush()
                AppMethodBeat.o(84809)
            }))
            AppMethodBeat.o(85008)
            return
        }
        if (restartPending) {
            LogUtil.i("ScreenTXPushManager： still trying restart push stream")
            AppMethodBeat.o(85008)
            return
        }
        LogUtil.i("ScreenTXPushManager： restart push stream now")
        restartTimer?.dispose()
        restartTimer = null
        restartTimer = addToComposite(Flowable.timer(10L, TimeUnit.SECONDS).subscribe(Consumer {
            AppMethodBeat.i(84813)
            LogUtil.i("ScreenTXPushManager： restart push stream timeout")
            restartPending = false
            tryRestartPush()
            AppMethodBeat.o(84813)
        }))
        // The old pusher is stopped and dropped before the rebuild, so calls made in the
        // one-second gap do nothing.
        livePusher?.stopPush()
        livePusher = null
        retryCount++
        pushReady = false
        pushInterrupted = true
        restartPending = true
        if (retryCount > 3) {
            restartTimer?.dispose()
            restartTimer = null
            dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("1", "服务器接收推流数据失败，请检查手机录制权限、网络环境后重新开播"))
        } else {
            addToComposite(Flowable.timer(1L, TimeUnit.SECONDS).subscribe(Consumer {
                AppMethodBeat.i(84818)
                setupTxPusher()
                // The new pusher gets capture and encoder settings again through setBeautyType
                // before it starts pushing to streamUrl.
                setBeautyType(pushType.type)
                videoLinkData?.streamUrl?.let { livePusher?.startPush(it) }
                AppMethodBeat.o(84818)
            }))
        }
        AppMethodBeat.o(85008)
    }


    /**********************************************************************************************
     *  ---------------------------- 录屏push
     *********************************************************************************************/

    /**
     * 开始推流
     */
    override fun startLinkStream(streamUrl: String, rtcInfo: LinkContentData?, callback: ComponentCallback?) {
        AppMethodBeat.i(84997)
        LogUtil.i("ScreenTXPushManager： start push url: ${videoLinkData?.srtStreamUrl}")
        // Registers for app background and foreground events; destroy unregisters them.
        AppLifecycleManager.getInstance().addAppStatusListener(this)

        // 1.开启录屏 service
        ScreenKeepAliveService.start(EnvironmentService.getInstance().context) {
            AppMethodBeat.i(84940)

            // 2.开始录屏并推流
            livePusher?.startScreenCapture()
            zegoRoom?.startPreview()
            videoLinkData?.streamUrl?.let { livePusher?.startPush(it) }
            lastVideoBitrate = 0
            streamStatus.apply {
                protocol = "RTMP"
                startPushTs = System.currentTimeMillis()
            }
            reportStartPush(videoConfig.fps.toString(), videoConfig.rate.toString(), "128000", 720, 1280)

            // 网络监听
            if (networkListener == null) {
                networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
                    override fun onNetworkStatusChanged(isEnable: Boolean) {
                        AppMethodBeat.i(84932)
                        LogUtil.i("ScreenTXPushManager： network changed to $isEnable")
                        if (networkAvailable != isEnable) {
                            if (isEnable) {
                                tryRestartPush()
                            } else {
                                livePusher?.stopPush()
                                livePusher = null
                            }
                            networkAvailable = isEnable
                        }
                        AppMethodBeat.o(84932)
                    }
                }
                networkListener?.let { NetWorkStatusUtil.addListener(it) }
            }
            callback?.onSuccess()
            startTimeoutTimer()
            AppMethodBeat.o(84940)
        }
        AppMethodBeat.o(84997)
    }

    /**
     * When an RTMP streamUrl is present and srtStreamUrl is null or empty, an SRT URL is derived
     * from it. Here the SRT URL appears only in logs and reports.
     */
    override fun setStreamInfo(streamInfo: VideolinkData) {
        AppMethodBeat.i(84993)
        LogUtil.i("ScreenTXPushManager： update push info: ${JSON.toJSONString(streamInfo)}")
        videoLinkData = streamInfo
        if (videoLinkData?.streamUrl != null && videoLinkData?.streamUrl!!.isNotEmpty() && (videoLinkData?.srtStreamUrl == null || videoLinkData?.srtStreamUrl!!.isEmpty())) {
            videoLinkData?.srtStreamUrl = PushUrlUtils.convertRtmpToSrt(videoLinkData?.streamUrl!!)
        }
        AppMethodBeat.o(84993)
    }

    /**
     * If no first video frame arrives within 30 seconds, SCREEN mode reports missing screen
     * recording permission and dispatches push error "1". Re-arming disposes the previous timer.
     */
    private fun startTimeoutTimer() {
        AppMethodBeat.i(84999)
        timeoutDisposable?.dispose()
        timeoutDisposable = Flowable.timer(30L, TimeUnit.SECONDS).subscribe(Consumer {
            AppMethodBeat.i(84892)
            if (isScreenPush()) {
                Soraka.report("STREAM_PUSH", "PUSH_ERROR", "未授予屏幕录制权限", " pushUrl:" + videoLinkData?.srtStreamUrl)
                dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("1", "服务器接收推流数据失败，请检查手机录制权限、网络环境后重新开播"))
            }
            AppMethodBeat.o(84892)
        })
        timeoutDisposable?.let { addToComposite(it) }
        AppMethodBeat.o(84999)
    }

    /**
     * 停止推流
     */
    private fun stopPushStream(callback: ComponentCallback? = null) {
        // Stops capture, the virtual camera and the push, cancels any pending restart and the
        // image task, and unregisters the network listener.
        AppMethodBeat.i(85001)
        LogUtil.i("ScreenTXPushManager： stopPush")
        livePusher?.stopScreenCapture()
        livePusher?.stopVirtualCamera()
        livePusher?.stopPush()
        livePusher = null
        pushInterrupted = false
        restartTimer?.dispose()
        restartTimer = null
        stopPushImageTask()
        networkListener?.let { NetWorkStatusUtil.removeListener(it) }
        AppMethodBeat.o(85001)
    }

    private fun stopService() {
        AppMethodBeat.i(85005)
        LogUtil.i("ScreenTXPushManager： stopService")
        ScreenKeepAliveService.stop(EnvironmentService.getInstance().context)
        AppMethodBeat.o(85005)
    }


    /**
     * Unlike the camera encoder, it uses a fixed 20 fps and 2048000 bitrate whatever videoConfig
     * says, and gets a null EGL context.
     */
    private fun setupImageEncoder() {
        AppMethodBeat.i(84971)
        LogUtil.i("ScreenTXPushManager： setupImageEncoder")
        imageEncoder = XYZLiveVideoEncoder().apply {
            configure(videoWidth, videoHeight, 20, 2048000, 0, true, 2, XYZLiveFormatVideoEncoder.SURFACE)
            setDataCall(ImageEncoderCallback())
        }
        imageEglManager = XYZLiveSurfaceEGLManager(null, imageEncoder?.inputSurface)
        imageRender = XYZLiveSurfaceRender().apply {
            setMirror(false)
        }
        imageEncoder?.start()
        AppMethodBeat.o(84971)
    }

    /**
     * Nulling zegoRoom is also the signal the pusher's onError uses to ignore errors after
     * teardown.
     */
    private fun destroyAudioCapture() {
        AppMethodBeat.i(84964)
        LogUtil.i("ScreenTXPushManager： destroyAudioCapture ...")
        zegoRoom?.stopPreview()
        zegoRoom?.unInitSDK()
        zegoRoom = null
        AppMethodBeat.o(84964)
    }

    private fun destroyScreenCapture() {
        AppMethodBeat.i(84966)
        LogUtil.i("ScreenTXPushManager： destroyScreenCapture ...")
        livePusher?.stopScreenCapture()
        AppMethodBeat.o(84966)
    }

    private fun destroyImageEncoder() {
        AppMethodBeat.i(84973)
        LogUtil.i("ScreenTXPushManager： destroyImageEncoder ...")
        imageEncoder?.stop()
        imageRender?.release()
        imageEglManager?.release()
        imageRender = null
        imageEncoder = null
        imageEglManager = null
        AppMethodBeat.o(84973)
    }

    private fun destroyImageMixPlugin() {
        AppMethodBeat.i(84987)
        LogUtil.i("ScreenTXPushManager： destroyImageMixVideoPlugin ...")
        imageMixPlugin?.setLocalVideo(0, 0, 0)
        imageMixPlugin?.release()
        imageMixPlugin = null
        AppMethodBeat.o(84987)
    }

    private fun destroyCameraMixPlugin() {
        AppMethodBeat.i(84982)
        LogUtil.i("ScreenTXPushManager： destroyCameraMixVideoPlugin ...")
        cameraMixPlugin?.setLocalVideo(0, 0, 0)
        cameraMixPlugin?.release()
        cameraMixPlugin = null
        AppMethodBeat.o(84982)
    }


    private fun isScreenPush(): Boolean {
        return pushType == PushType.SCREEN
    }

    /**
     * 该方法可切换录屏、视频界面
     *
     * @param type 推流类型
     */
    override fun setBeautyType(type: Int) {
        AppMethodBeat.i(85011)
        LogUtil.i("ScreenTXPushManager： switchPushType ... curPushType:$pushType type:$type")
        if (isCrossLinking()) {
            stopPushImageTask()
            frameLock.withLock {
                pauseBitmap = null
                localAvatarTexture = -1
            }
        }
        pushType = PushType.fromInt(type)
        if (type == PushType.SCREEN.type) {
            updateVideoEncoderParam()
            if (isCrossLinking()) {
                startPushImageTask()
                livePusher?.stopVirtualCamera()
                livePusher?.stopScreenCapture()
                livePusher?.enableCustomVideoCapture(true)
            } else {
                livePusher?.stopVirtualCamera()
                livePusher?.startScreenCapture()
                livePusher?.enableCustomVideoCapture(false)
            }
        } else if (type == PushType.VIDEO.type) {
            updateVideoEncoderParam()
            livePusher?.stopVirtualCamera()
            livePusher?.stopScreenCapture()
            livePusher?.enableCustomVideoCapture(true)
        }
        // The remote avatar texture is reset so the next mix re-uploads it in the new pipeline's
        // context, and local link video is muted only in SCREEN mode.
        cachedPushState = -1
        remoteAvatarTexture = -1
        linkService?.muteLocalVideo(type == PushType.SCREEN.type)
        AppMethodBeat.o(85011)
    }


    private fun sendCustomAudio(audioData: ByteArray) {
        AppMethodBeat.i(84967)
        // Two channels at 48000 Hz, the same settings Zego capture is configured with.
        val audioFrame = CustomFrameFactory.createAudioFrame(audioData, 2, 48000)
        livePusher?.sendCustomAudioFrame(audioFrame)
        AppMethodBeat.o(84967)
    }

    /**
     * 隐私页配置
     *
     * @return textureId
     */
    private fun createBeautyPrivacyTextureIfNeeded(): Int {
        AppMethodBeat.i(85030)
        LogUtil.i("ScreenTXPushManager： createBeautyPrivacyTextureIfNeeded ...  ")
        if (beautyPrivacyTexture == -1) {
            beautyPrivacyTexture = OpenGLUtils.createTexture(BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources, R.drawable.sonalive_pause_streaming_preview), beautyPrivacyTexture)
        }
        AppMethodBeat.o(85030)
        return this.beautyPrivacyTexture
    }

    /**
     * 直播间暂停页
     */
    private fun createBackgroundTextureIfNeeded(): Int {
        // Same caching rule as the privacy texture, using the streaming-paused drawable.
        AppMethodBeat.i(85032)
        LogUtil.i("ScreenTXPushManager： createBackgroundTextureIfNeeded ...  ")
        if (backgroundTexture == -1) {
            backgroundTexture = OpenGLUtils.createTexture(BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources, R.drawable.sonalive_pause_streaming), backgroundTexture)
        }
        AppMethodBeat.o(85032)
        return this.backgroundTexture
    }

    override fun takeSnapshot(snapshotListener: SnapshotListener?) {
        AppMethodBeat.i(85034)
        LogUtil.i("ScreenTXPushManager： snapshotVideo")
        // Hands the listener to the preview renderer; without a preview the request is dropped.
        selfCaptureRenderer?.setSnapshotListener(snapshotListener)
        AppMethodBeat.o(85034)
    }

    override fun setComponentCallback(callback: ComponentCallback?) {
        AppMethodBeat.i(85007)
        // Only logs and traces; the callback is not stored.
        LogUtil.i("ScreenTXPushManager： restartPush")
        AppMethodBeat.o(85007)
    }

    /**
     * Same settings as setupTxPusher, except that the orientation follows the mode: landscape for
     * SCREEN, portrait otherwise.
     */
    private fun updateVideoEncoderParam() {
        AppMethodBeat.i(84995)
        val resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720
        val videoEncoderParam = V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution)
        videoEncoderParam.videoBitrate = videoConfig.rate
        videoEncoderParam.videoFps = videoConfig.fps
        videoEncoderParam.minVideoBitrate = (videoConfig.rate * 0.6f).toInt()
        videoEncoderParam.videoResolution = resolution
        videoEncoderParam.videoResolutionMode = if (isScreenPush()) V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape else V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait
        livePusher?.setVideoQuality(videoEncoderParam)
        AppMethodBeat.o(84995)
    }

    override fun getStreamStatus(): StreamStatus {
        AppMethodBeat.i(85049)
        // Returns the shared status object that onStatisticsUpdate fills in.
        val streamStatus = streamStatus
        AppMethodBeat.o(85049)
        return streamStatus
    }

    companion object {
    }


}
