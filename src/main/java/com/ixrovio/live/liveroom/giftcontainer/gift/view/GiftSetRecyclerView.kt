/*
 * A RecyclerView that fades its left and right edges over 14dp, with default strength on both
 * sides because neither is overridden.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.dpToPx

class GiftSetRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    init {
        AppMethodBeat.i(100447)
        isHorizontalFadingEdgeEnabled = true
        setFadingEdgeLength(dpToPx(14f))
        AppMethodBeat.o(100447)
    }
}
