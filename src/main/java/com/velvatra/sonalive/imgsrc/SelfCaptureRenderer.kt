/*
 * Drives a GLSurfaceView that shows camera frames after an external processing step.
 * onSurfaceCreated sets the preview size, opens the camera source and asks the view to redraw
 * whenever a camera frame arrives, and onSurfaceChanged records the surface size. Each onDrawFrame
 * updates the source texture, turns it into an upright 2D texture in buildProcessInput and hands
 * it to RenderCallback.onProcessFrame. It then restores the EGL context, draws the returned
 * texture scaled to the surface and, if a SnapshotListener is set, reads the drawn pixels back
 * into a Bitmap. The camera source in mImageSourceProvider is shared by all these steps and is
 * closed by release.
 */
package com.velvatra.sonalive.imgsrc

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.bx.soraka.trace.core.AppMethodBeat
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants
import com.ixrovio.beauty.bean.VideoFrameData
import com.ixrovio.beauty.thirdparty.common.model.ProcessInput
import com.ixrovio.beauty.thirdparty.common.model.ProcessOutput
import com.ixrovio.beauty.thirdparty.core.util.ImageUtil
import com.ixrovio.beauty.thirdparty.core.util.OrientationSensor
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sonalive.imgsrc.camera.CameraSourceImpl
import com.velvatra.util.log.LogUtil
import java.nio.IntBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * previewView gets a requestRender for every camera frame, and its size sets the snapshot area. It
 * must be non-null whenever a snapshot listener is set, because notifySnapshot dereferences it
 * with !!.
 */
class SelfCaptureRenderer(
    private val renderCallback: RenderCallback?,
    val previewView: GLSurfaceView?,
    private val videoConfig: VideoConfig?
) : GLSurfaceView.Renderer {
    /**
     * Holds the last non-zero size from onSurfaceChanged and is the target size in renderTexture;
     * both stay 0 until that first call.
     */
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var snapshotListener: SnapshotListener? = null
    /**
     * Taken from EGL on each frame that reaches the processing step, so outside callers read the
     * GL thread's context. onSurfaceChanged clears it to null, and frames that return early
     * because the source is not ready leave it null.
     */
    var eglContext: EGLContext? = null
        private set
    private var imageUtil: ImageUtil? = null
    /**
     * Created in init as a CameraSourceImpl; switchCamera and onSurfaceCreated cast it back to
     * that type.
     */
    lateinit var mImageSourceProvider: ImageSourceProvider<Int>

    /**
     * Called on the GL thread. onRendererReady comes after the camera is opened, and onSizeChanged
     * comes with every surface size, zeros included. onProcessFrame comes once per drawn frame;
     * returning null from it means nothing is drawn for that frame.
     */
    interface RenderCallback {
        fun onRendererReady()

        fun onSizeChanged(width: Int, height: Int)

        fun onProcessFrame(texture: Int, width: Int, height: Int): VideoFrameData?
    }

    init {
        LogUtil.info("SelfCaptureRenderer：init")
        imageUtil = ImageUtil()
        val context = EnvironmentService.getInstance().context
        mImageSourceProvider = CameraSourceImpl(context, previewView) as ImageSourceProvider<Int>
        AppMethodBeat.o(87617)
    }

    /**
     * Runs after the frame is drawn, so the bitmap holds the rendered output at the full view
     * size. The listener is kept and fires again on every later frame until it is replaced.
     */
    private fun notifySnapshot(gl: GL10?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gl), this, false, 10796, 3).isSupported) {
            return
        }
        AppMethodBeat.i(87483)
        val listener = snapshotListener
        if (listener != null) {
            val width = previewView!!.width
            val height = previewView!!.height
            listener.onSnapshotComplete(captureBitmap(0, 0, width, height, gl!!))
        }
        AppMethodBeat.o(87483)
    }

    private fun captureBitmap(x: Int, y: Int, w: Int, h: Int, gl: GL10): Bitmap {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(x, y, w, h, gl), this, false, 10796, 4)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        AppMethodBeat.i(87495)
        // One buffer receives the rows as GL returns them and the other holds the reordered
        // pixels; for a 720x1280 view, each holds 921,600 ints.
        val bitmapBuffer = IntArray(w * h)
        val bitmapSource = IntArray(w * h)
        val intBuffer = IntBuffer.wrap(bitmapBuffer)
        intBuffer.position(0)
        gl.glReadPixels(x, y, w, h, 6408, 5121, intBuffer)
        // GL rows start at the bottom and pixels are RGBA: flip vertically and swap red/blue for ARGB
        for (row in 0 until h) {
            val offset1 = row * w
            // Row 0 from GL lands on the last bitmap row: with h = 4, row 0 goes to row 3 and row
            // 3 goes to row 0.
            val offset2 = (h - row - 1) * w
            for (col in 0 until w) {
                val texturePixel = bitmapBuffer[offset1 + col]
                bitmapSource[offset2 + col] =
                    (texturePixel and -16711936) or ((texturePixel shl 16) and 16711680) or ((texturePixel shr 16) and 255)
            }
        }
        val bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888)
        AppMethodBeat.o(87495)
        return bitmap
    }

    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10796, 5).isSupported) {
            return
        }
        AppMethodBeat.i(87511)
        // Neither the draw helper nor the camera source is recreated afterwards.
        imageUtil?.destroy()
        mImageSourceProvider.close()
        AppMethodBeat.o(87511)
    }

    private fun renderTexture(output: ProcessOutput?, width: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(output, width, height), this, false, 10796, 8).isSupported) {
            return
        }
        AppMethodBeat.i(87538)
        if (output == null) {
            AppMethodBeat.o(87538)
            return
        }
        // onDrawFrame passes texture 0 when the callback returns no frame. Texture 0 fails
        // glIsTexture, so the frame ends here with an error log.
        if (!GLES20.glIsTexture(output.getTexture())) {
            LogUtil.error("output texture not a valid texture")
            AppMethodBeat.o(87538)
            return
        }
        // Maps the processed frame size (width x height) to the surface size, following the
        // source's scale type.
        val drawTransition = ImageUtil.Transition()
            .scale(mImageSourceProvider.getScaleType(), 0, width, height, surfaceWidth, surfaceHeight)
        imageUtil!!.renderTexture(
            output.getTexture(),
            EffectsSDKEffectConstants.TextureFormat.Texure2D,
            surfaceWidth,
            surfaceHeight,
            drawTransition.getMatrix()
        )
        AppMethodBeat.o(87538)
    }

    fun setSnapshotListener(listener: SnapshotListener?) {
        snapshotListener = listener
    }

    fun switchCamera() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10796, 6).isSupported) {
            return
        }
        AppMethodBeat.i(87533)
        // Camera ids toggle between 0 and 1: a current id of 1 gives 1 - 1 = 0, and a current id
        // of 0 gives 1.
        val cameraId = 1 - (mImageSourceProvider as CameraSourceImpl).getCurrentCameraId()
        (mImageSourceProvider as CameraSourceImpl).switchCamera(cameraId, null)
        AppMethodBeat.o(87533)
    }

    private fun buildProcessInput(): ProcessInput {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10796, 7)
        if (result.isSupported) {
            return result.result as ProcessInput
        }
        AppMethodBeat.i(87534)
        val processInput = ProcessInput()
        // Starts as the source's raw size and ends as the size of the texture handed to the
        // callback.
        var width = mImageSourceProvider.getWidth()
        var height = mImageSourceProvider.getHeight()
        processInput.setTexture(mImageSourceProvider.getTextureId())
        processInput.setSensorRotation(OrientationSensor.toRotation())
        // An upright 2D texture can be used as it is
        if (mImageSourceProvider.getOrientation() % 180 != 90 &&
            mImageSourceProvider.getTextureFormat() == EffectsSDKEffectConstants.TextureFormat.Texure2D
        ) {
            processInput.setWidth(width)
            processInput.setHeight(height)
            AppMethodBeat.o(87534)
            return processInput
        }
        // A quarter-turn orientation swaps the dimensions. A 1280x720 source at 90 or 270 degrees
        // reports 720x1280, while 0 or 180 degrees keeps 1280x720.
        if (mImageSourceProvider.getOrientation() % 180 == 90) {
            width = mImageSourceProvider.getHeight()
            height = mImageSourceProvider.getWidth()
        }
        // The source texture is redrawn into a new 2D texture, rotated by the orientation, with
        // flip applied when isFrontCamera is true. processTexture takes the unswapped source size,
        // while the input records the swapped size.
        val transition = ImageUtil.Transition()
            .rotate(mImageSourceProvider.getOrientation().toFloat())
            .flip(false, mImageSourceProvider.isFrontCamera())
        processInput.setTexture(
            imageUtil!!.processTexture(
                mImageSourceProvider.getTextureId(),
                mImageSourceProvider.getTextureFormat(),
                EffectsSDKEffectConstants.TextureFormat.Texure2D,
                mImageSourceProvider.getWidth(),
                mImageSourceProvider.getHeight(),
                transition
            )
        )
        processInput.setWidth(width)
        processInput.setHeight(height)
        AppMethodBeat.o(87534)
        return processInput
    }

    override fun onDrawFrame(gl: GL10?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gl), this, false, 10796, 2).isSupported) {
            return
        }
        AppMethodBeat.i(87480)
        // Nothing is cleared or drawn until the camera source reports ready, so eglContext and the
        // snapshot are not updated for those frames.
        if (!mImageSourceProvider.isReady()) {
            AppMethodBeat.o(87480)
            return
        }
        if (imageUtil == null) {
            AppMethodBeat.o(87480)
            return
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f)
        GLES20.glClear(16640)
        // Pulls the latest camera image into the source texture before buildProcessInput reads it.
        mImageSourceProvider.update()
        val processInput = buildProcessInput()
        val processOutput = ProcessOutput()
        val currentContext = EGL14.eglGetCurrentContext()
        val currentDisplay = EGL14.eglGetCurrentDisplay()
        // EGL_DRAW and EGL_READ surfaces
        val drawSurface = EGL14.eglGetCurrentSurface(12377)
        val readSurface = EGL14.eglGetCurrentSurface(12378)
        eglContext = currentContext
        val videoFrameData = renderCallback?.onProcessFrame(
            processInput.getTexture(),
            processInput.getWidth(),
            processInput.getHeight()
        )
        // The callback may switch contexts, so restore the renderer's one
        EGL14.eglMakeCurrent(currentDisplay, drawSurface, readSurface, currentContext)
        // Missing frame data falls back to texture 0 and a 720x1280 size. renderTexture then
        // rejects texture 0, so only the cleared surface remains, but the snapshot is still taken.
        processOutput.setTexture(videoFrameData?.textureId ?: 0)
        processOutput.setWidth(processInput.getWidth())
        processOutput.setHeight(processInput.getHeight())
        renderTexture(processOutput, videoFrameData?.width ?: 720, videoFrameData?.height ?: 1280)
        notifySnapshot(gl)
        AppMethodBeat.o(87480)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gl, width, height), this, false, 10796, 1).isSupported) {
            return
        }
        AppMethodBeat.i(87464)
        LogUtil.info("SelfCaptureRenderer：onSurfaceChanged, gl: $gl, width: $width, height: $height")
        eglContext = null
        // A zero width or height keeps the previous surface size, but the callback still receives
        // the zero values.
        if (width != 0 && height != 0) {
            surfaceWidth = width
            surfaceHeight = height
        }
        renderCallback?.onSizeChanged(width, height)
        AppMethodBeat.o(87464)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gl, config), this, false, 10796, 0).isSupported) {
            return
        }
        AppMethodBeat.i(87462)
        LogUtil.info("SelfCaptureRenderer：onSurfaceCreated, gl: $gl, config: $config")
        (mImageSourceProvider as CameraSourceImpl).setPreviewSize(1280, 720)
        // Id 1, the front camera, is chosen when no config is given; otherwise isFrontCamera picks
        // 1 or 0.
        val cameraId = if (videoConfig == null || videoConfig.isFrontCamera) 1 else 0
        mImageSourceProvider.open(cameraId, object : SurfaceTexture.OnFrameAvailableListener {
            // Each new camera frame asks previewView for one redraw, which leads to the next
            // onDrawFrame.
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(surfaceTexture), this, false, 10795, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(87446)
                previewView?.requestRender()
                AppMethodBeat.o(87446)
            }
        })
        renderCallback?.onRendererReady()
        AppMethodBeat.o(87462)
    }

    companion object {
        init {
            AppMethodBeat.i(87624)
            AppMethodBeat.o(87624)
        }
    }
}
