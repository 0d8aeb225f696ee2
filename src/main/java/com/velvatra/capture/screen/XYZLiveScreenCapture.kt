/*
 * Reacts to screen-projection permission outcomes reported by XYZLiveScreenManager. On a grant, it
 * configures the display's encoder with this object's size, frame rate and bitrate, then starts
 * mirroring the projection the manager currently holds. If configuration fails, or the projection
 * is released, it reports onError to its listener. A release also stops the keep-alive foreground
 * service, removes this object as the permission callback and sets running to false.
 */
package com.velvatra.capture.screen

import android.content.Context
import android.content.Intent
import androidx.annotation.RequiresApi
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil

/**
 * 描述：屏幕采集
 *
 */
class XYZLiveScreenCapture : XYZLiveScreenManager.PermissionCallback {
    private var listener: XYZLiveScreenCaptureListener? = null
    private val context: Context = EnvironmentService.getInstance().context
    private var display = XYZLiveDisplay()
    private var width = 720
    private var height = 1280
    /**
     * The value 30 replaces the display's own default of 20 once prepareEncoder runs.
     */
    private var fps = 30
    private var bitrate = 1024 * 1000 * 2
    var running = false
    @RequiresApi(21)
    override fun onProjectionGranted() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10988, 8).isSupported) {
            return
        }
        AppMethodBeat.i(84743)
        LogUtil.i("XYZLiveScreenCapture: granted")
        if (display.prepareEncoder(width, height, fps, bitrate)) {
            LogUtil.i("XYZLiveScreenCapture: granted start stream")
            // The projection is fetched from the manager at grant time rather than stored here.
            display.startCapture(XYZLiveScreenManager.getMediaProjection())
        } else {
            LogUtil.i("XYZLiveScreenCapture: granted error")
            listener?.onError()
        }
        AppMethodBeat.o(84743)
    }

    override fun onProjectionReleased() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10988, 9).isSupported) {
            return
        }
        AppMethodBeat.i(84744)
        LogUtil.i("XYZLiveScreenCapture: denied")
        stopKeepAlive()
        listener?.onError()
        AppMethodBeat.o(84744)
    }

    private fun stopKeepAlive() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 10988, 7).isSupported) {
            return
        }
        AppMethodBeat.i(84741)
        LogUtil.i("XYZLiveScreenCapture: stop front service")
        // Clearing the registration means this object is no longer the manager's permission
        // callback.
        XYZLiveScreenManager.setPermissionCallback(null)
        val serviceIntent = Intent(context, XYZLiveKeepAliveService::class.java)
        // Calling stopService on a service that is not running has no effect, so this is harmless
        // even if the service never started.
        context.stopService(serviceIntent)
        LogUtil.i("XYZLiveScreenCapture: front service stopped")
        running = false
        AppMethodBeat.o(84741)
    }

    init {
        AppMethodBeat.i(84745)
        AppMethodBeat.o(84745)
    }

    companion object {
        init {
            AppMethodBeat.i(84748)
            AppMethodBeat.o(84748)
        }
    }

}
