/*
 * Drives screen capture into a video encoder. prepareEncoder stores the requested size, frame rate
 * and bitrate and configures the encoder for surface input. startCapture then starts the encoder
 * and mirrors a MediaProjection onto the encoder's input surface through a VirtualDisplay.
 * startCapture reads the encoder's width, height and inputSurface, so it relies on prepareEncoder
 * having been called first.
 */
package com.velvatra.capture.screen

import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import androidx.annotation.RequiresApi
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * 描述：屏幕提供源
 *
 */
class XYZLiveDisplay {
    var fps = 20
    var width = 720
    var height = 1280
    /**
     * Defaults to 1024 * 1000 * 2 = 2,048,000.
     */
    var bitrate = 1024 * 1000 * 2
    var videoEncoder: XYZLiveVideoEncoder = XYZLiveVideoEncoder()
    /**
     * Density handed to createVirtualDisplay.
     */
    private var dpi = 320
    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    var started = false
    fun prepareEncoder(width: Int, height: Int, fps: Int, bitrate: Int): Boolean {
        val patchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(width, height, fps, bitrate), this, false, 10982, 1
        )
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(84666)
        // These fields are assigned before configure runs, so they hold the last requested values
        // whether or not configuration succeeds.
        this.fps = fps
        this.width = width
        this.height = height
        this.bitrate = bitrate
        // The returned Boolean is passed straight back to the caller, which decides whether
        // capture may start.
        val result: Boolean = videoEncoder.configure(
            width,
            height,
            fps,
            bitrate,
            0,
            true,
            2,
            XYZLiveFormatVideoEncoder.SURFACE
        )
        AppMethodBeat.o(84666)
        return result
    }

    @RequiresApi(21)
    fun startCapture(mediaProjection: MediaProjection?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mediaProjection), this, false, 10982, 2).isSupported) {
            return
        }
        AppMethodBeat.i(84668)
        LogUtil.i("XYZLiveDisplay: start stream")
        videoEncoder.start();
        this.mediaProjection = mediaProjection
        // The virtual display is sized from the encoder's own width and height, not this object's
        // fields. With a null projection, the safe call leaves virtualDisplay null.
        virtualDisplay = this.mediaProjection?.createVirtualDisplay(
                "Display",
                videoEncoder.width,
                videoEncoder.height,
                dpi,
                0,
                videoEncoder.inputSurface,
                null,
                null
            )
        started = true
        AppMethodBeat.o(84668)
    }

    init {
        AppMethodBeat.i(84677)
        AppMethodBeat.o(84677)
    }

    companion object {
        init {
            AppMethodBeat.i(84679)
            AppMethodBeat.o(84679)
        }
    }
}
