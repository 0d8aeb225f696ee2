/*
 * A compound view that inflates its own layout in the constructor and then lets callers set an
 * icon-font glyph and a text label through setContent.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.livecommon_link_multi_user_button.view.*

class LiveMultiLinkUserButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(43381)
        // Inflating with attachToRoot true puts the layout's children straight into this
        // LinearLayout, which then stacks them vertically and centers them horizontally.
        LayoutInflater.from(context)
                .inflate(R.layout.livecommon_link_multi_user_button, this, true)
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        AppMethodBeat.o(43381)
    }

    // Applies the icon-font resource id to the icon view and the text to the label view. A call
    // that the dispatcher handles skips both.
    fun setContent(iconfontId: Int, contentText: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(iconfontId, contentText), this, false, 8147, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43379)
        IconFontUtils.applyIconFontRes(ifLinkItemBtn, iconfontId)
        val tvItemTitle = tvLinkItemBtn
        tvItemTitle.text = contentText
        AppMethodBeat.o(43379)
    }

}
