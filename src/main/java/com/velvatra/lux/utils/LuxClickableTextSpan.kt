/*
 * Clickable text span that passes taps to an optional listener and draws its text in color without
 * the usual underline. color starts at 0, which as an ARGB int is fully transparent, so the text
 * is invisible until color is assigned.
 */
package com.velvatra.lux.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal class LuxClickableTextSpan : ClickableSpan() {
    var color: Int = 0
    var clickListener: View.OnClickListener? = null

    override fun onClick(widget: View) {
        if (PatchDispatcher.dispatch(arrayOf(widget), this, false, 16621, 1).isSupported) {
            return
        }
        AppMethodBeat.i(69368)

        // With no listener set, a tap does nothing.
        clickListener?.onClick(widget)
        AppMethodBeat.o(69368)
    }

    override fun updateDrawState(ds: TextPaint) {
        if (PatchDispatcher.dispatch(arrayOf(ds), this, false, 16621, 0).isSupported) {
            return
        }
        AppMethodBeat.i(69364)

        ds.color = color
        ds.isUnderlineText = false
        // Any shadow set on the paint is removed, so text in the span draws without one.
        ds.clearShadowLayer()
        AppMethodBeat.o(69364)
    }
}
