/*
 * Maps animation progress to a sine whose swing shrinks exponentially, so the value starts at zero
 * and ends near zero for whole cycle counts.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.view.animation.Interpolator
import com.bx.soraka.trace.core.AppMethodBeat

internal class HighLightSpringInterpolator(private val cycle: Int = 2) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        AppMethodBeat.i(100770)
        // With cycle 2, input 0.25 gives -sin(π/2)/e^0.375 ≈ -0.69, and input 1 gives
        // -sin(2π)/e^1.5 ≈ 0.
        val interpolation = (-Math.sin(input * Math.PI * cycle) / Math.exp(input * 1.5)).toFloat()
        AppMethodBeat.o(100770)
        return interpolation
    }
}
