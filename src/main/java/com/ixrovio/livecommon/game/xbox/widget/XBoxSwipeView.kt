/*
 * A FrameLayout that adds nothing to its base class; its init block only makes the paired
 * AppMethodBeat calls with the same number.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * Comment：x-box滑动容器
 */
class XBoxSwipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(33913);

        AppMethodBeat.o(33913);
    }
}
