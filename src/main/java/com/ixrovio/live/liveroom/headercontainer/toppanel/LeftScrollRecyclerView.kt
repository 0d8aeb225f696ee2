/*
 * A RecyclerView subclass left open for extension, with only the XML-inflation constructor and no
 * behaviour of its own.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat

open class LeftScrollRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(101640)
        AppMethodBeat.o(101640)
    }
}
