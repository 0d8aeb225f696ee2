/*
 * Video-room variant of the shark footer. It supplies its own rank text colour and also makes the
 * vBackground1 layer visible once the base class has loaded the shark state.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

class LiveLinkVideoSharkFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveLinkSharkFooter(context, attrs, defStyleAttr) {

    override fun getRankTextColor(): Int {
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id.
        AppMethodBeat.i(92777)
        var resourceUtil = ResourceUtil.getColor(R.color.lux_c12)
        AppMethodBeat.o(92777)
        return resourceUtil
    }

    override fun loadSharkState(withBusiness: Boolean, shouldShowAnim: Boolean) {
        AppMethodBeat.i(92775)
        // The base load runs first and the extra background is made visible afterwards; the safe
        // call skips a missing view.
        super.loadSharkState(withBusiness, shouldShowAnim)
        findViewById<LinearLayout>(R.id.vBackground1)?.isVisible = true
        AppMethodBeat.o(92775)
    }

}
