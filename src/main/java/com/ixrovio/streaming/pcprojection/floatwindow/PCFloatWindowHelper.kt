/*
 * Holds the float window's shared state: its window layout params, the marker flag that LogAction
 * flips, and the optional log text view.
 */
package com.ixrovio.streaming.pcprojection.floatwindow

import android.view.WindowManager
import android.widget.TextView

class PCFloatWindowHelper {
    val layoutParams = WindowManager.LayoutParams()
    var toggled = false
    var logView: TextView? = null

    companion object {

    }
}
