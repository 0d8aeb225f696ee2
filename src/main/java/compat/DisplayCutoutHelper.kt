package compat

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/**
 * Sets how a window is laid out around a display cutout (notch).
 */
object DisplayCutoutHelper {

    /**
     * mode is one of the WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_* values, e.g.
     * 1 (SHORT_EDGES) lets the window extend into the cutout on the short edges.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun setCutoutMode(layoutParams: WindowManager.LayoutParams, mode: Int) {
        layoutParams.layoutInDisplayCutoutMode = mode
    }
}
