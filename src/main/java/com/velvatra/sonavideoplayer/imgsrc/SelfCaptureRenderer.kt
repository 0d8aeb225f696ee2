/*
 * Drives a camera preview through a GLSurfaceView: camera frames are turned into an upright 2D
 * texture, passed to a callback for processing, and the result is drawn scaled to the surface.
 * onSurfaceCreated opens the camera so that each new frame requests a render. Each onDrawFrame
 * then updates the provider, builds a ProcessInput, calls RenderCallback.processFrame, draws the
 * returned texture and, when a snapshot listener is set, reads the drawn pixels back as a Bitmap.
 * All GL work runs on the GL thread, and release frees the ImageUtil before closing the camera.
 */
package com.velvatra.sonavideoplayer.imgsrc

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants.TextureFormat
import com.ixrovio.beauty.bean.VideoFrameData
import com.ixrovio.beauty.thirdparty.common.model.ProcessInput
import com.ixrovio.beauty.thirdparty.common.model.ProcessOutput
import com.ixrovio.beauty.thirdparty.core.util.ImageUtil
import com.ixrovio.beauty.thirdparty.core.util.OrientationSensor
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.video.SnapshotListener
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sonalive.imgsrc.ImageSourceProvider
import com.velvatra.sonalive.imgsrc.camera.CameraSourceImpl
import com.velvatra.util.log.LogUtil
import java.nio.IntBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class SelfCaptureRenderer(
    private var renderCallback: RenderCallback?,
    private var previewView: GLSurfaceView?,
    private var videoConfig: VideoConfig?,
    private val cameraId: Int

) : GLSurfaceView.Renderer {
    private var surfaceWidth = 0
    private var surfaceHeight = 0
    private var snapshotListener: SnapshotListener? = null
    private var imageUtil: ImageUtil? = ImageUtil()
    private val imageSourceProvider: ImageSourceProvider<Int>
    //  摄像头
    init {
        // The provider is built as a CameraSourceImpl, and setPreviewSize and switchCamera cast it
        // back to that type.
        imageSourceProvider = CameraSourceImpl(EnvironmentService.getInstance().context, previewView) as ImageSourceProvider<Int>
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        (imageSourceProvider as CameraSourceImpl).setPreviewSize(1280, 720)
        // Each available camera frame calls requestRender, so drawing follows frame arrival.
        imageSourceProvider.open(cameraId, object : SurfaceTexture.OnFrameAvailableListener {
            override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
                getPreviewView()?.requestRender()
            }
        })


        renderCallback?.onSurfaceReady()
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        // A zero width or height keeps the previous surface size for drawing, but the callback
        // below still receives the raw values.
        if (width != 0 && height != 0) {
            LogUtil.d("onSurfaceChanged $width, $height")
            surfaceWidth = width
            surfaceHeight = height
        }

        renderCallback?.onSurfaceResized(width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        // Returning before glClear leaves the surface untouched until the camera is ready.
        if (!imageSourceProvider.isReady) {
            return
        }
        if (imageUtil == null) {
            return
        }

        // clear the frame before drawing
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        // update the frame from provider
        imageSourceProvider.update()

        // build process input
        // process input from provider
        val input = buildProcessInput()
        val output = ProcessOutput()
        val data = renderCallback?.processFrame(input.getTexture(), input.getWidth(), input.getHeight())
        // A missing callback or a null result gives texture 0, which drawOutput's glIsTexture
        // check rejects, so nothing is drawn that frame.
        output.setTexture(data?.texture ?: 0)
        output.setWidth(input.getWidth())
        output.setHeight(input.getHeight())
        // Draw size comes from the callback's result, not from the input size set on output;
        // 720x1280 is used only when there is no result.
        drawOutput(output, data?.width ?: 720, data?.height ?: 1280)
        notifySnapshot(gl)
    }

    fun drawOutput(output: ProcessOutput?, outWidth: Int, outHeight: Int) {
        if (output == null) {
            return
        }
        if (!GLES20.glIsTexture(output.getTexture())) {
            LogUtil.d("output texture not a valid texture")
            return
        }

        // Fits outWidth×outHeight content into the surface using the provider's scale type, with
        // no rotation.
        val drawTransition = ImageUtil.Transition().scale(
                imageSourceProvider.getScaleType(),
                0,
                outWidth,
                outHeight,
                surfaceWidth,
                surfaceHeight)

        imageUtil!!.renderTexture(
                output.getTexture(),
                TextureFormat.Texure2D,
                surfaceWidth,
                surfaceHeight,
                drawTransition.matrix)
    }

    fun buildProcessInput(): ProcessInput {
        val input = ProcessInput()
        var contentWidth = imageSourceProvider.width
        var contentHeight = imageSourceProvider.height

        input.setTexture(imageSourceProvider.getTextureId())

        input.setSensorRotation(OrientationSensor.toRotation())
        // Fast path: with orientation 0 or 180 and a texture that is already 2D, the provider
        // texture is passed on unchanged, so 180 is not rotated here; 90 and 270 fall through.
        if (imageSourceProvider.orientation % 180 != 90 && imageSourceProvider.getTextureFormat() == TextureFormat.Texure2D) {
            input.setWidth(contentWidth)
            input.setHeight(contentHeight)
            return input
        }

        // Quarter-turn orientations swap the sizes, for example 1280x720 at 90 becomes 720x1280.
        if (imageSourceProvider.orientation % 180 == 90) {
            contentWidth = imageSourceProvider.height
            contentHeight = imageSourceProvider.width
        }

        val transition = ImageUtil.Transition()
                .rotate(imageSourceProvider.orientation.toFloat())
                .flip(false, imageSourceProvider.isFrontCamera)

        // Copies the provider texture into a 2D texture, rotating by the orientation and flipping
        // for the front camera; the source size stays the unswapped provider size.
        input.setTexture(imageUtil!!.processTexture(
                imageSourceProvider.getTextureId(),
                imageSourceProvider.getTextureFormat(),
                TextureFormat.Texure2D,
                imageSourceProvider.width,
                imageSourceProvider.height,
                transition))

        input.setWidth(contentWidth)
        input.setHeight(contentHeight)
        return input
    }

    fun switchCamera() {
        val providerWithCamera = imageSourceProvider as CameraSourceImpl
        // Toggles between camera ids 0 and 1.
        val facing = 1 - providerWithCamera.getCurrentCameraId()
        providerWithCamera.switchCamera(facing, null)
    }

    fun getPreviewView(): GLSurfaceView? {
        return previewView
    }

    fun release() {
        imageUtil?.destroy()
        imageSourceProvider.close()
    }

    interface RenderCallback {
        fun onSurfaceReady()
        fun onSurfaceResized(width: Int, height: Int)
        fun processFrame(texture: Int, width: Int, height: Int): VideoFrameData?
    }

    fun notifySnapshot(gl: GL10?) {
        if (snapshotListener != null) {
            // Reads the whole preview view from the framebuffer just drawn; previewView and gl
            // must be non-null here.
            snapshotListener!!.onSnapshotComplete(readBitmapFromGl(0, 0, previewView!!.width, previewView!!.height, gl!!))
        }
    }

    fun readBitmapFromGl(x: Int, y: Int, w: Int, h: Int, gl: GL10): Bitmap {
        val bits = IntArray(w * h)
        val colors = IntArray(w * h)
        val bitBuffer = IntBuffer.wrap(bits)
        bitBuffer.position(0)
        // Fills each int with one RGBA pixel's bytes; on little-endian devices this reads as
        // 0xAABBGGRR.
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitBuffer)
        var offset1: Int
        var offset2: Int
        // flip rows vertically and swap the red and blue channels
        for (i in 0 until h) {
            offset1 = i * w
            // GL rows start at the bottom and Bitmap rows start at the top, so row i goes to row
            // h-i-1.
            offset2 = (h - i - 1) * w
            for (j in 0 until w) {
                val texturePixel = bits[offset1 + j]
                val blue = texturePixel shr 16 and 0xff
                val red = texturePixel shl 16 and 0x00ff0000
                // Keeps alpha and green and swaps red and blue, so opaque red 0xFF0000FF becomes
                // ARGB 0xFFFF0000.
                val pixel = texturePixel and 0xff00ff00.toInt() or red or blue
                colors[offset2 + j] = pixel
            }
        }

        return Bitmap.createBitmap(
                colors,
                w,
                h,
                Bitmap.Config.ARGB_8888
        )
    }


}
