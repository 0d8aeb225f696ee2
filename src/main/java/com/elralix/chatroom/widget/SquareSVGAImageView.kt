/*
 * Shows SVGA animations in a square view, because the width spec is reused for the height when
 * measuring.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView

/**
 * 高度等于宽度的SVGAImageView
 */
class SquareSVGAImageView : SVGAImageView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(15312)

        AppMethodBeat.o(15312)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(15311)
        // Reusing widthMeasureSpec means an exact 200px width also measures the height at exactly
        // 200px. Whatever height the parent asked for is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        AppMethodBeat.o(15311)
    }
}
