/*
 * Takes camera frames, runs them through a beauty filter, shows them in a local TextureView and
 * streams them to a PC over a USB accessory (AOA) link. init3 builds the streamer, beauty manager,
 * preview view, frame renderer and camera capture, and registers for app lifecycle events.
 * startFrameReading then sends each camera frame to pushFrame. pushFrame sends stream info on the
 * first frame and starts the stream once the accessory is connected. It outputs either the
 * processed texture or a still pause image. The accessory callbacks set the connected and
 * streaming flags that pushFrame reads, and destroy clears them.
 */
package com.velvatra.sonalive

import android.content.Intent
import android.graphics.BitmapFactory
import android.opengl.EGLContext
import android.view.LayoutInflater
import android.view.TextureView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.BeautyManager
import com.ixrovio.beauty.OnBeautyControlListener
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.glutils.OpenGLUtils
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.pccamera.AOAStreamer
import com.velvatra.capture.camera.CustomCameraCapture
import com.velvatra.capture.camera.CustomFrameRender
import com.velvatra.capture.data.XYZLiveTexture
import com.velvatra.capture.data.XYZLiveVideoFrame
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService
import com.velvatra.sonalive.util.runOnUiThread
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

/**
 * @description: pc投屏工具类，通过AOA方式将数据传输到PC端
 */
class TransCameraToPCTool : AppLifecycleManager.AppStatusListener {

    /**
     * Inflated in init3 and handed out by findPreviewView; destroy does not reset it.
     */
    private var mTextureView: TextureView? = null
    private var mCustomFrameRender: CustomFrameRender? = null
    private var cameraCapture: CustomCameraCapture? = null
    /**
     * Volatile because setPrivacyMode writes it from the caller's thread while pushFrame reads it
     * on the frame callback thread.
     */
    @Volatile
    private var privacyMode = false
    /**
     * Only selects the toast text; the actual flip state lives in the renderer and the streamer,
     * which toggleMirror flips together.
     */
    private var mirrored = false
    /**
     * Written by the AOA callbacks and read for every frame in pushFrame.
     */
    @Volatile
    private var accessoryConnected = false
    /**
     * Keeps pushFrame from posting startStream more than once per connection; disconnect, error
     * and destroy clear it so the next connection starts the stream again.
     */
    private var streaming = false
    /**
     * -1 means the pause texture has not been created yet; the first read happens inside pushFrame
     * on the frame callback, where a GL context is current for the upload.
     */
    private var pauseTextureId = -1
        get() {
            AppMethodBeat.i(85412)
            if (field == -1) {
                field = OpenGLUtils.createTexture(BitmapFactory.decodeResource(EnvironmentService.getInstance().context.resources,
                    R.drawable.sonalive_pause_streaming_preview), field)
            }
            val textureId = field
            AppMethodBeat.o(85412)
            return textureId
        }

    /**
     * Releases the renderer, camera and beauty manager, then stops the stream, closes the
     * accessory and destroys the streamer. It resets the flags, so a later pushFrame resends
     * stream info and pauseTextureId is rebuilt on its next read.
     */
    fun destroy() {
        AppMethodBeat.i(85390)
        LogUtil.log("TransCameraToPCTool: destroy")
        mCustomFrameRender?.release()
        cameraCapture?.stopCamera()
        beautyManager?.destroy()
        mCustomFrameRender = null
        cameraCapture = null
        beautyManager = null
        streamer?.stopStream()
        streamer?.closeAccessory()
        streamer?.destroy()
        streamer = null
        accessoryConnected = false
        streaming = false
        streamInfoSent = false
        pauseTextureId = -1
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        AppMethodBeat.o(85390)
    }

    /**
     * Lets the UI follow the accessory state; the AOA callbacks in init3 forward to whichever
     * instance setUsbConnectCallback stored last.
     */
    interface UsbConnectStatusCallback {
        fun onConnect(): Unit
        fun onError(): Unit
        fun onDisconnect(): Unit
    }

    /**
     * Each call returns a new adapter that reads beautyManager when a call arrives, so calls made
     * before init3 or after destroy are dropped.
     */
    fun getBeautyControlListener(): OnBeautyControlListener {
        AppMethodBeat.i(85399)
        val listener = object : OnBeautyControlListener {
            override fun deselectItem(itemNode: Node?) {
                AppMethodBeat.i(85344)
                beautyManager?.deselectItem(itemNode)
                AppMethodBeat.o(85344)
            }

            override fun removeItem(itemNode: Node?) {
                AppMethodBeat.i(85362)
                beautyManager?.removeItem(itemNode)
                AppMethodBeat.o(85362)
            }

            override fun pause() {
                AppMethodBeat.i(85342)
                beautyManager?.pause()
                AppMethodBeat.o(85342)
            }

            override fun applyItem(itemNode: Node?) {
                AppMethodBeat.i(85364)
                beautyManager?.applyItem(itemNode)
                AppMethodBeat.o(85364)
            }

            override fun addItem(parentNode: Node?, itemNode: Node?) {
                AppMethodBeat.i(85360)
                beautyManager?.addItem(parentNode, itemNode)
                AppMethodBeat.o(85360)
            }

            override fun applyItemSettings(node: Node?) {
                AppMethodBeat.i(85346)
                beautyManager?.applyItemSettings(node)
                AppMethodBeat.o(85346)
            }

            override fun setRenderVersion(version: String) {
                AppMethodBeat.i(85358)
                beautyManager?.setRenderVersion(version)
                AppMethodBeat.o(85358)
            }

            override fun selectItem(node: Node?) {
                AppMethodBeat.i(85353)
                beautyManager?.selectItem(node)
                AppMethodBeat.o(85353)
            }

            override fun resume() {
                AppMethodBeat.i(85355)
                beautyManager?.resume()
                AppMethodBeat.o(85355)
            }

            override fun stop() {
                AppMethodBeat.i(85350)
                beautyManager?.stop()
                AppMethodBeat.o(85350)
            }

            override fun initBeautyMustSetting() {
                AppMethodBeat.i(85348)
                beautyManager?.initBeautyMustSetting()
                AppMethodBeat.o(85348)
            }
        }
        AppMethodBeat.o(85399)
        return listener
    }

    /**
     * clz is never read; the result is mTextureView cast to T, and it is null before init3.
     */
    fun <T> findPreviewView(clz: Class<out T>): T? {
        AppMethodBeat.i(85394)
        val check: T? = mTextureView as? T
        AppMethodBeat.o(85394)
        return check
    }

    /**
     * The native library is loaded before the streamer is built. startFrameReading, checkAccessory
     * and switchCamera do nothing until this has run, because their targets are still null.
     */
    fun init3() {
        AppMethodBeat.i(85384)
        System.loadLibrary("liteobs_android")
        LogUtil.log("TransCameraToPCTool: init")
        streamer = AOAStreamer(EnvironmentService.getInstance().context, object : AOAStreamer.UsbConnectCallback {
            override fun onLog(log: String?) {
                AppMethodBeat.i(85370)
                LogUtil.log("TransCameraToPCTool: $log")
                AppMethodBeat.o(85370)
            }

            // Stopping the stream and clearing both flags means a later onConnect plus the next
            // frame will restart streaming from pushFrame.
            override fun onDisconnect() {
                AppMethodBeat.i(85369)
                onLog("AOA onDisconnect")
                streamer?.stopStream()
                accessoryConnected = false
                streaming = false
                usbCallback?.onDisconnect()
                AppMethodBeat.o(85369)
            }

            override fun onError() {
                AppMethodBeat.i(85366)
                onLog("AOA Error")
                streamer?.stopStream()
                accessoryConnected = false
                streaming = false
                usbCallback?.onError()
                AppMethodBeat.o(85366)
            }

            // Only marks the accessory as connected; startStream is posted by the next frame that
            // reaches pushFrame.
            override fun onConnect() {
                AppMethodBeat.i(85367)
                onLog("AOA onConnect")
                accessoryConnected = true
                usbCallback?.onConnect()
                AppMethodBeat.o(85367)
            }
        }).apply {
            init()
        }

        beautyManager = BeautyManager(EnvironmentService.getInstance().context)

        mTextureView = LayoutInflater.from(EnvironmentService.getInstance().context).inflate(R.layout.sonalive_layout_custom_preview2, null) as TextureView
        mCustomFrameRender = CustomFrameRender("self").apply {
            bindTextureView(mTextureView)
        }
        cameraCapture = CustomCameraCapture(3)

        AppLifecycleManager.getInstance().addAppStatusListener(this)
        AppMethodBeat.o(85384)
    }

    /**
     * Reports true when no camera capture exists, such as before init3 or after destroy.
     */
    fun isBackCamera(): Boolean {
        AppMethodBeat.i(85396)
        val isBackCamera = cameraCapture == null || cameraCapture!!.isBackCamera
        AppMethodBeat.o(85396)
        return isBackCamera
    }

    fun checkAccessory() {
        AppMethodBeat.i(85408)
        streamer?.checkOpenAccessory()
        AppMethodBeat.o(85408)
    }

    /**
     * Overwritten with the context of every frame pushFrame handles; nothing else in this class
     * reads it.
     */
    private var eglContext: EGLContext? = null

    /**
     * 将数据传输到PC端
     */
    private fun pushFrame(eglContext: EGLContext?, textureId: Int, textureWidth: Int, textureHeight: Int, isFrontCamera: Boolean) {
        // isFrontCamera is not used. For a first 1280x720 frame, stream info is set to 1280x720 at
        // 20; a later 1920x1080 frame is output without new stream info.
        AppMethodBeat.i(85402)
        this.eglContext = eglContext
        // Runs once until destroy(). The stream info is built from the size of the first frame, and
        // later size changes are not sent again.
        if (!streamInfoSent) {
            streamInfoSent = true
            beautyManager?.onSurfaceCreated()
            streamer?.initStreamInfo(textureWidth, textureHeight, 20)
            LogUtil.log("TransCameraToPCTool:  pcCameraTool initStreamInfo pcCameraTool:$streamer ")
        }
        // streaming is set before posting so that frames arriving before the UI thread runs
        // startStream do not post it again.
        if (accessoryConnected && !streaming) {
            streaming = true
            runOnUiThread {
                AppMethodBeat.i(85373)
                AppMethodBeat.i(85375)
                LogUtil.log("TransCameraToPCTool:  pcCameraTool startStream pcCameraTool:$streamer ")
                streamer?.startStream()
                AppMethodBeat.o(85375)
                AppMethodBeat.o(85373)
            }
        }

        // 对帧数据进行美颜后再做其他
        val render = beautyManager
        // If beautyManager is null or processTexture returns null, the frame is neither previewed
        // nor sent to the PC.
        if (render != null) {
            val textureId = render.processTexture(textureId, textureWidth, textureHeight)
            if (textureId != null) {
                // A mutable copy lets privacy mode swap in the pause texture after the preview has
                // already drawn the processed one. The local preview stays live while the PC
                // receives the still image.
                var textureId = textureId

                // 美颜后的视频数据再输送到预览界面
                val texture = XYZLiveTexture()
                texture.androidEglContext = eglContext
                texture.textureId = textureId

                val videoFrame = XYZLiveVideoFrame()
                videoFrame.width = textureWidth
                videoFrame.height = textureHeight
                videoFrame.texture = texture
                // The preview gets the processed texture with the camera frame's size and EGL
                // context, tagged "self" to match the renderer built in init3.
                mCustomFrameRender?.renderFrame("self", videoFrame)

                if (privacyMode) {
                    textureId = pauseTextureId
                    // 合流暂停直播需要发暂停的帧数据，推流推每帧静止图片
                }
                // In privacy mode the pause texture is sent with the camera frame's width and
                // height, not the bitmap's own size.
                streamer?.outputVideo(textureId, textureWidth, textureHeight)
            }
        }
        AppMethodBeat.o(85402)
    }

    /**
     * Takes effect on the next frame pushFrame handles.
     */
    fun setPrivacyMode(privacy: Boolean): Unit {
        privacyMode = privacy
    }

    /**
     * 相机画面读取
     */
    fun startFrameReading() {
        AppMethodBeat.i(85386)
        cameraCapture?.startRendering(object : CustomCameraCapture.VideoFrameReadListener {
            override fun onFrameRead(eglContext: EGLContext?, textureId: Int, textureWidth: Int, textureHeight: Int, isFrontCamera: Boolean) {
                AppMethodBeat.i(85378)
                // Frames that arrive with a null EGL context are skipped.
                eglContext?.let {
                    pushFrame(eglContext, textureId, textureWidth, textureHeight, isFrontCamera)
                }
                AppMethodBeat.o(85378)
            }
        })
        AppMethodBeat.o(85386)
    }

    fun switchCamera() {
        AppMethodBeat.i(85392)
        // isBackCamera is read before switchCamera runs, so the logged name is the camera in use
        // before the switch.
        LogUtil.log("TransCameraToPCTool: switch camera to ${if (isBackCamera()) "back" else "front"}")
        cameraCapture?.switchCamera()
        AppMethodBeat.o(85392)
    }

    fun toggleMirror() {
        AppMethodBeat.i(85410)
        mirrored = !mirrored
        if (mirrored) {
            ToastUtil.showToast("观众视角，镜像已开启")
        } else {
            ToastUtil.showToast("镜像已关闭")
        }
        // The preview and the streamed video are flipped together on every call.
        mCustomFrameRender?.flipHorizontal()
        streamer?.flipVideoH();
        AppMethodBeat.o(85410)
    }

    fun setUsbConnectCallback(usbConnectCallback: UsbConnectStatusCallback) {
        AppMethodBeat.i(85388)
        // Replaces any earlier callback; it may be set before or after init3, since the AOA
        // callbacks read the field when they fire.
        usbCallback = usbConnectCallback
        AppMethodBeat.o(85388)
    }

    /**
     * Left empty; exiting needs no action here.
     */
    override fun onExit() {
    }

    override fun onBackground() {
        AppMethodBeat.i(85406)
        // While the app is in the background, ScreenKeepAliveService is started; onForeground
        // stops it. The listener is added in init3 and removed in destroy.
        EnvironmentService.getInstance().context.startService(Intent(EnvironmentService.getInstance().context, ScreenKeepAliveService::class.java))
        AppMethodBeat.o(85406)
    }

    override fun onForeground() {
        AppMethodBeat.i(85404)
        EnvironmentService.getInstance().context.stopService(Intent(EnvironmentService.getInstance().context, ScreenKeepAliveService::class.java))
        AppMethodBeat.o(85404)
    }

    /**
     * Created in init3 and used by pushFrame, checkAccessory, toggleMirror and destroy.
     */
    private var streamer: AOAStreamer? = null
    private var beautyManager: BeautyManager? = null
    /**
     * Set by the first frame after init3 or destroy, so stream info is sent once per session.
     */
    private var streamInfoSent = false
    private var usbCallback: UsbConnectStatusCallback? = null

    companion object

}
