/*
 * Custom Doric view that loads one fixed bundle whenever it is built; the two shorter constructors
 * delegate to the full one, so every instance loads it.
 */
package com.ixrovio.basemoments.`fun`.viewholder

import android.content.Context
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.widget.XxqCustomDoricView

class LiveADDoricView : XxqCustomDoricView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(20034)
        // Loaded in the constructor, before any holder calls updateData on this view.
        loadDoric("bundle://LiveMoment_LiveAdvertTypePanel", null)
        AppMethodBeat.o(20034)
    }
}
