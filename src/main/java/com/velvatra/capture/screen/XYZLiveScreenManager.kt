/*
 * Holds one process-wide screen-capture projection and tells a single registered listener whenever
 * it is set or cleared. A non-null projection fires onProjectionGranted and null fires
 * onProjectionReleased; with no listener registered, the value is still stored. Register the
 * listener first, because a listener added later is never told the current state.
 */
package com.velvatra.capture.screen

import android.media.projection.MediaProjection
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 录屏管理
 */
object XYZLiveScreenManager {

    private var mediaProjection: MediaProjection? = null

    /**
     * Only one listener is kept, so a later setPermissionCallback call replaces the earlier one.
     */
    private var permissionCallback: PermissionCallback? = null

    fun getMediaProjection(): MediaProjection? = mediaProjection

    fun setMediaProjection(mediaProjection: MediaProjection?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(mediaProjection), this, false, 10991, 0).isSupported) {
            return
        }
        AppMethodBeat.i(84774)
        this.mediaProjection = mediaProjection
        if (mediaProjection != null) {
            val permissionCallback2 = this.permissionCallback
            if (permissionCallback2 != null) {
                permissionCallback2.onProjectionGranted()
            }
        } else {
            val permissionCallback3 = this.permissionCallback
            if (permissionCallback3 != null) {
                permissionCallback3.onProjectionReleased()
            }
        }
        AppMethodBeat.o(84774)
    }

    fun setPermissionCallback(permissionCallback: PermissionCallback?) {
        this.permissionCallback = permissionCallback
    }

    interface PermissionCallback {
        fun onProjectionGranted()
        fun onProjectionReleased()
    }
}
