/*
 * A view that loads a fixed Doric bundle into itself during construction, whichever constructor is
 * used. The secondary constructors forward null attributes and a zero style.
 */
package com.ixrovio.im.view

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.widget.XxqCustomDoricView

/**
 * 底部浮层
 */
class GuideDoricView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : XxqCustomDoricView(context, attributeSet, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    init {
        AppMethodBeat.i(24065)
        loadDoric("bundle://LiveIM_EnterRoomCardPanel", null)
        AppMethodBeat.o(24065)
    }

}
