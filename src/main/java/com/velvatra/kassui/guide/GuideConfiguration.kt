/*
 * Serializable guide settings with defaults: closable on click, an opaque black mask, and
 * animation ids of -1, which dismiss treats as having no exit animation.
 */
package com.velvatra.kassui.guide

import android.graphics.Color

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class GuideConfiguration : Serializable {
    var isNeedClose = true
    var mShowOffListener: GuideBuilder.OnShowOffListener? = null
    var maskAlpha = 255
    var maskColor = Color.parseColor("#000000")
    var enterAnimationId = -1
    var exitAnimationId = -1

    init {
        AppMethodBeat.i(67399)
        AppMethodBeat.o(67399)
    }
}
