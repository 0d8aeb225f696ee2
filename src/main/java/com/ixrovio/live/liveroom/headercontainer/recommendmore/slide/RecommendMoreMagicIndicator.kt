/*
 * Subclasses MagicIndicator without adding behaviour; the constructor only wraps its init in a
 * paired AppMethodBeat i/o call with one id.
 */
package com.ixrovio.live.liveroom.headercontainer.recommendmore.slide

import android.content.Context
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat

import net.lucode.hackware.magicindicator.MagicIndicator

class RecommendMoreMagicIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MagicIndicator(context, attrs) {
    init {
        AppMethodBeat.i(101268)
        AppMethodBeat.o(101268)
    }
}
