/*
 * A RecyclerView with a 30dp vertical fading edge whose top strength is forced to zero, so only
 * the bottom edge is drawn faded.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPx

class GiftRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        AppMethodBeat.i(100443)
        isVerticalFadingEdgeEnabled = true
        setFadingEdgeLength(dpToPx(30f))
        AppMethodBeat.o(100443)
    }

    /**
     * Returning 0 removes the top fade at any scroll position, while the bottom keeps the default
     * strength.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }
}
