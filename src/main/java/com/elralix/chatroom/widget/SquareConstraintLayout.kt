/*
 * Lays out a ConstraintLayout whose height follows its width, because it measures with the width
 * spec in both dimensions.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 高度等于宽度的ConstraintLayout
 */
class SquareConstraintLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(15307)

        AppMethodBeat.o(15307)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(15306)
        // Passing the width spec as the height spec means an exact 300px width also gives an exact
        // 300px height. The parent's heightMeasureSpec is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        AppMethodBeat.o(15306)
    }
}
