/*
 * Recolours one tab title as the pager selection changes. The selected title is opaque white and
 * the others are white at about 40% alpha. Swipe progress causes no change.
 */
package com.elralix.chatroom.main.gift

import android.graphics.Color
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 礼物面板标签标题：选中时为白色，未选中时为半透明白色
 */
internal class PresentPanelTitleListener(val view: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {

    /**
     * Left empty, so the colour switches at once on selection instead of fading with the swipe
     * percent.
     */
    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {}

    override fun onSelected(index: Int, totalCount: Int) {
        AppMethodBeat.i(12235)
        view.setTextColor(Color.parseColor("#FFFFFFFF"))
        AppMethodBeat.o(12235)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // Uses the same trace id as onSelected.
        AppMethodBeat.i(12235)
        view.setTextColor(Color.parseColor("#66FFFFFF"))
        AppMethodBeat.o(12235)
    }
}
