/*
 * Mirrors the screen through a MediaProjection virtual display into an OES texture, renders each
 * frame offscreen through GLRender and passes it to CustomFrameRender. configure sets size and
 * frame rate and builds the renderers, connector and handler, and setMediaProjection must be
 * called before the display is made. When GLRender reports a size, setupRender builds the
 * SurfaceTexture, frame buffer and filters, then createVirtualDisplay targets that surface. Each
 * new screen frame requests a render, and captureFrame latches the frame, drops it if needed,
 * draws it and pushes it to the sink. stopCapture cancels timers and tears down the display and
 * projection.
 */
package com.velvatra.sonalive.pcprojection.record.video

import android.annotation.TargetApi
import android.graphics.SurfaceTexture
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.opengl.GLES20
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.sonalive.pcprojection.record.video.gl.CustomFrameRender
import com.velvatra.sonalive.pcprojection.record.video.gl.TextureVideoFrame
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.FrameBuffer
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.ImgTexFormat
import com.velvatra.sonalive.pcprojection.record.video.gl.basic.ImgTexFrame
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GLRender
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.GlUtil
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.SinkConnector
import com.velvatra.sonalive.pcprojection.record.video.gl.gles.SrcConnector
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.GPUImageFilter
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.GPUImageFilterGroup
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.OesInputFilter
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.OpenGlUtils
import com.velvatra.sonalive.pcprojection.record.video.gl.render.opengl.Rotation
import java.nio.ByteBuffer
import java.nio.FloatBuffer

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ScreenRenderCapture {
    /**
     * Frames closer together than this many milliseconds are dropped by shouldThrottle. configure
     * sets it to 80% of frameDelay.
     */
    private var minFrameInterval: Long = 0
    private var lastFrameTime: Long = 0

    private var screenDensity: Int = 1
    /**
     * When false, shouldThrottle never drops frames.
     */
    private var throttled = true
    private var vertexBuffer: FloatBuffer? = null
    private var textureBuffer: FloatBuffer? = null

    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null

    private var surface: Surface? = null
    private var surfaceTexture: SurfaceTexture? = null

    private var handler: Handler? = null
    private var refreshTask: Runnable? = null

    /**
     * Frame period in milliseconds. configure sets it to 1000 / frameRate, so 30 fps gives 33.
     */
    private var frameDelay: Long = 16
    /**
     * Selects System.nanoTime over the SurfaceTexture timestamp for pts, and turns on the
     * handler-driven refreshTask.
     */
    private var useSystemTime = false

    private var capturing = false

    private var width = -1
    private var height = -1

    /**
     * OES texture that the SurfaceTexture fills with screen frames; the filter group reads from
     * it.
     */
    private var textureId = 0
    /**
     * Offscreen target of the filter group. Its texture id goes out with each frame.
     */
    private var frameBuffer: FrameBuffer? = null

    private var oesFilter: OesInputFilter? = null
    private var filterGroup: GPUImageFilterGroup? = null

    // source
    private var sourceConnector: SrcConnector<ImgTexFrame>? = null
    private var texFormat: ImgTexFormat? = null

    // gl 线程
    private var glRender: GLRender? = null
    private var frameRender: CustomFrameRender? = null
    private var listener: ScreenRenderCapture.OnScreenCaptureListener? = null

    init {
        AppMethodBeat.i(89591)
        AppMethodBeat.o(89591)
    }

    /**
     * A single instance, so stopCapture can unregister the same callback that createVirtualDisplay
     * registered.
     */
    private val projectionCallback = MediaProjectionCallback()

    private val frameListener = object : SurfaceTexture.OnFrameAvailableListener {
        override fun onFrameAvailable(texture: SurfaceTexture) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(texture), this, false, 10857, 0).isSupported) {
                return
            }
            AppMethodBeat.i(89432)
            //触发截取画面
            glRender?.requestRender()
            // Each real frame cancels and reposts refreshTask. The timer therefore requests a
            // render only after frameDelay ms pass with no new frame.
            if (useSystemTime) {
                refreshTask?.let { task ->
                    handler?.removeCallbacks(task)
                    handler?.postDelayed(task, frameDelay)
                }
            }

            AppMethodBeat.o(89432)
        }
    }

    // region GLRender回调
    private val glListener = object : GLRender.GLRenderListener {
        override fun onReady() {}

        override fun onSizeChanged(width: Int, height: Int) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height), this, false, 10860, 0).isSupported) {
                return
            }
            AppMethodBeat.i(89533)
            // The texture and surface are rebuilt first, so the virtual display is created on the
            // fresh surface.
            setupRender(width, height)
            createVirtualDisplay()
            AppMethodBeat.o(89533)
        }

        override fun onDrawFrame() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10860, 1).isSupported) {
                return
            }
            AppMethodBeat.i(89549)
            captureFrame()
            AppMethodBeat.o(89549)
        }

        override fun onRelease() {

        }
    }

    /**
     * Called from onDrawFrame. Its GL calls need the renderer's current context, and every exit
     * pairs AppMethodBeat.o with the entry call.
     */
    fun captureFrame() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 4).isSupported) {
            return
        }
        AppMethodBeat.i(89567)
        val transformMatrix: FloatArray
        try {
            // Runs before the capturing and throttle checks, so each queued frame is consumed even
            // when it is then dropped. A failure is logged and the frame skipped.
            surfaceTexture?.updateTexImage()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            listener?.onLog(ignore.message ?: "")
            AppMethodBeat.o(89567)
            return
        }

        if (!capturing) {
            AppMethodBeat.o(89567)
            return
        }

        if (shouldThrottle()) {
            AppMethodBeat.o(89567)
            return
        }
        // Both sources are in nanoseconds. The elvis applies only to the SurfaceTexture branch and
        // gives 0 when that is null.
        val pts = if (useSystemTime) System.nanoTime() else surfaceTexture?.timestamp
                ?: 0L
        transformMatrix = FloatArray(16)
        // The 4x4 matrix maps texture coordinates for the latched buffer. The OES filter applies
        // it, and it also travels with the frame.
        surfaceTexture?.getTransformMatrix(transformMatrix)

        oesFilter?.setTransformMatrix(transformMatrix)
        GLES20.glViewport(0, 0, width, height)
        // Draws from the OES texture into the frame buffer object. A missing frame buffer falls
        // back to id 0, the default framebuffer.
        filterGroup?.draw(textureId, frameBuffer?.getFrameBufferId() ?: 0, vertexBuffer, textureBuffer)
        val frame = ImgTexFrame(texFormat, frameBuffer?.getTextureId() ?: 0, transformMatrix, pts)
        try {
            // Exceptions from the downstream chain are logged so the draw callback keeps running.
            sourceConnector?.onFrameAvailable(frame, null)
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            listener?.onLog(ignore.message ?: "")
        }
        AppMethodBeat.o(89567)
    }

    @Suppress("DEPRECATION")
    inner class MediaProjectionCallback : MediaProjection.Callback() {
        override fun onStop() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10856, 0).isSupported) {
                return
            }
            AppMethodBeat.i(89429)
            super.onStop()
            // Reached when the projection ends other than through stopCapture, which unregisters
            // this callback before stopping.
            listener?.onStopped()
            AppMethodBeat.o(89429)
        }
    }

    companion object {
        val tag = ScreenRenderCapture::class.java.simpleName
    }

    // region 相关函数
    /**
     * 设置参数
     */
    fun configure(surface: Surface?, width: Int, height: Int, screenDensity: Int, frameRate: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(surface, width, height, screenDensity, frameRate), this, false, 10861, 1).isSupported) {
            return
        }
        AppMethodBeat.i(89561)
        this.width = width
        this.height = height
        this.screenDensity = screenDensity
        // Integer division: frameRate 30 gives 33 ms and a minFrameInterval of 26. A frameRate of
        // 0 would throw.
        this.frameDelay = 1000 / frameRate.toLong()
        this.minFrameInterval = (frameDelay * 0.8).toLong()

        // GLRender and CustomFrameRender are created once and reused on later calls.
        if (glRender == null) glRender = GLRender()
        glRender?.addListener(glListener)
        if (frameRender == null) frameRender = CustomFrameRender()
        frameRender?.init(surface, this.width, this.height)

        // source
        sourceConnector = SrcConnector<ImgTexFrame>()
        texFormat = ImgTexFormat(3, this.width, this.height)
        sourceConnector?.onFormatChanged(texFormat)

        // The handler binds to the calling thread's looper. On a thread without one it stays null,
        // and timer posts do nothing.
        val looper = Looper.myLooper()
        handler = if (looper != null) {
            Handler(looper)
        } else {
            null
        }

        // A new connector is built on each call. Its sink turns every ImgTexFrame into a
        // TextureVideoFrame for frameRender, and its onFormatChanged does nothing.
        sourceConnector?.connect(object : SinkConnector<ImgTexFrame> {
            override fun onFormatChanged(obj: Any) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(obj), this, false, 10858, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(89435)

                AppMethodBeat.o(89435)
            }

            override fun onFrameAvailable(frameImg: ImgTexFrame?, byteBuffer: ByteBuffer?) {
                AppMethodBeat.i(89439)

                dispatchFrame(frameImg, byteBuffer)
                AppMethodBeat.o(89439)
            }

            private fun dispatchFrame(frameImg: ImgTexFrame?, byteBuffer: ByteBuffer?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(frameImg, byteBuffer), this, false, 10858, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(89437)

                val frame = TextureVideoFrame()
                // A null frame gives texture id -1 and a size of 0.
                frame.textureId = frameImg?.textureId ?: -1
                frame.width = frameImg?.format?.width ?: 0
                frame.height = frameImg?.format?.height ?: 0
                frame.pts = frameImg?.pts ?: 0L
                // GLRender's EGL context is sent along with the texture id it belongs to.
                frame.eglContext = glRender?.getEglContext()
                frameRender?.render(frame)

                AppMethodBeat.o(89437)
            }
        })
        // timer 控制帧率
        if (useSystemTime) {
            // Rescheduling timer: postFrameTask requests a render and posts this task again after
            // frameDelay.
            refreshTask = object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10859, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(89441)
                    postFrameTask()
                    AppMethodBeat.o(89441)
                }

            }
        }

        AppMethodBeat.o(89561)
    }

    /**
     * MediaProjection instance
     */
    fun setMediaProjection(mediaProjection: MediaProjection?) {
        this.mediaProjection = mediaProjection
    }

    fun shouldThrottle(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 0)
        if (result.isSupported) {
            // A handled dispatch returns its boolean result instead of running the check.
            return (result.result as Boolean)
        }
        AppMethodBeat.i(89559)
        if (!throttled) {
            AppMethodBeat.o(89559)
            return false
        }

        val now = System.currentTimeMillis()
        // With minFrameInterval 26, frames at t, t+20 and t+30 ms pass, drop and pass. The last
        // accepted time only moves when a frame passes.
        if (now - lastFrameTime > minFrameInterval) {
            lastFrameTime = now
        } else {
            AppMethodBeat.o(89559)
            return true
        }
        AppMethodBeat.o(89559)
        return false
    }

    fun disableCapture() {
        capturing = false
    }

    fun setupRender(width: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height), this, false, 10861, 3).isSupported) {
            return
        }
        AppMethodBeat.i(89565)
        this.width = width
        this.height = height
        // The old display, surface texture and surface are released before being rebuilt. The
        // display is then recreated by createVirtualDisplay on the new surface.
        virtualDisplay?.release()
        virtualDisplay = null
        textureId = GlUtil.createOesTexture()
        surfaceTexture?.release()
        surface?.release()
        surfaceTexture = SurfaceTexture(textureId)
        // The buffer size matches the virtual display, so frames arrive at width by height.
        surfaceTexture?.setDefaultBufferSize(this.width, this.height)
        surface = Surface(surfaceTexture)
        surfaceTexture?.setOnFrameAvailableListener(frameListener)
        vertexBuffer = OpenGlUtils.createVertexBuffer()
        textureBuffer = OpenGlUtils.createTextureBuffer(Rotation.NORMAL, false, false)
        // The frame buffer and filter chain are sized to the new dimensions. The chain is the OES
        // input filter followed by a plain GPUImageFilter.
        frameBuffer = FrameBuffer(this.width, this.height)
        frameBuffer?.create()

        filterGroup = GPUImageFilterGroup()

        val inputFilter = OesInputFilter()
        oesFilter = inputFilter

        filterGroup?.addFilter(inputFilter)
        filterGroup?.addFilter(GPUImageFilter(true))
        filterGroup?.init()
        filterGroup?.onOutputSizeChanged(this.width, this.height)
        AppMethodBeat.o(89565)
    }

    fun enableCapture() {
        capturing = true
    }

    fun setListener(listener: ScreenRenderCapture.OnScreenCaptureListener?) {
        this.listener = listener
    }

    fun startCapture() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 5).isSupported) {
            return
        }
        AppMethodBeat.i(89570)
        enableCapture()
        // Capture is enabled before the GL renderer starts, so captureFrame does not drop frames
        // drawn after start.
        glRender?.start(width, height)
        AppMethodBeat.o(89570)
    }

    // 结束录屏
    @Synchronized
    fun stopCapture() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 7).isSupported) {
            return
        }
        AppMethodBeat.i(89574)
        disableCapture()
        // Cancels the refresh timer. Callbacks are unregistered before stop, so onStopped does not
        // fire for this deliberate stop.
        handler?.removeCallbacksAndMessages(null)
        mediaProjection?.unregisterCallback(projectionCallback)
        virtualDisplay?.release()
        mediaProjection?.stop()

        // assignment null
        virtualDisplay = null
        mediaProjection = null
        AppMethodBeat.o(89574)
    }

    fun createVirtualDisplay() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 6).isSupported) {
            return
        }
        AppMethodBeat.i(89572)
        try {
            // Needs the surface from setupRender. With no projection set, virtualDisplay stays
            // null and no callback is registered.
            virtualDisplay = mediaProjection?.createVirtualDisplay("ScreenCapture",
                    width, height, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    surface, null, null)
            mediaProjection?.registerCallback(projectionCallback, null)
        } catch (ignore: Exception) {
            // Any failure creating the display is reported to the listener as a stop.
            listener?.onStopped()
        }
        AppMethodBeat.o(89572)
    }

    // endregion
    fun postFrameTask() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10861, 2).isSupported) {
            return
        }
        AppMethodBeat.i(89563)
        // Forces a render even without a new screen frame. This keeps frames coming about every
        // frameDelay ms while the screen is unchanged.
        glRender?.requestRender()
        refreshTask?.let { task -> handler?.postDelayed(task, frameDelay) }
        AppMethodBeat.o(89563)
    }

    /**
     * onLog receives exception messages, or an empty string when a message is missing.
     */
    interface OnScreenCaptureListener {
        // 输出错误信息
        fun onLog(log: String)

        //  录屏停止
        fun onStopped()
    }
}
