/*
 * Reads the default display's rotation through the EnvironmentService context and turns it into
 * degrees. isPortrait builds on rotationDegrees and treats 0 and 180 as portrait, with -1 marking
 * a rotation that could not be read.
 */
package com.ixrovio.streaming.screen.common.utils

import android.content.Context
import android.view.Surface
import android.view.WindowManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.environment.EnvironmentService

object WindowRotationHelper {
    fun rotationDegrees(): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3028, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(98589)
        val service = EnvironmentService.getInstance()
        // If the service, its context or the window manager is missing, -1 is returned so callers
        // can tell that no rotation was read.
        val windowManager = service?.context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                ?: run {
                    AppMethodBeat.o(98589)
                    return -1
                }
        val display = windowManager.defaultDisplay
        // Maps the Surface.ROTATION_* constants to degrees; for example ROTATION_90 gives 90, and
        // any other value gives -1.
        return when (display.rotation) {
            Surface.ROTATION_0 -> {
                AppMethodBeat.o(98589)
                0
            }
            Surface.ROTATION_90 -> {
                AppMethodBeat.o(98589)
                90
            }
            Surface.ROTATION_180 -> {
                AppMethodBeat.o(98589)
                180
            }
            Surface.ROTATION_270 -> {
                AppMethodBeat.o(98589)
                270
            }
            else -> {
                AppMethodBeat.o(98589)
                -1
            }
        }
    }

    fun isPortrait(): Boolean {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3028, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(98591)
        val rotation = rotationDegrees()
        // A -1 from rotationDegrees counts as not portrait, as do 90 and 270.
        val isPortrait = rotation == 0 || rotation == 180
        AppMethodBeat.o(98591)
        return isPortrait
    }
}
