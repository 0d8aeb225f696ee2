/*
 * A horizontally scrolling list that fades only its right edge, over a 14 dp fade length.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.headercontainer.toppanel.LeftScrollRecyclerView
import com.velvatra.lux.utils.LuxScreenUtil

class HotWordsRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LeftScrollRecyclerView(context, attrs) {
    /**
     * Returning 0 switches off the left fade, so of the horizontal fading edge enabled in init
     * only the right side is drawn.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return 0f
    }

    init {
        AppMethodBeat.i(25995)
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(LuxScreenUtil.dpToPx(14f))
        AppMethodBeat.o(25995)
    }
}
