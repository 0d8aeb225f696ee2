/*
 * Shows the selected background drawable behind a tab's image while that tab is selected and
 * clears it when the tab is deselected; the enter and leave callbacks do nothing.
 */
package com.elralix.chatroom.ui.emojis

import android.widget.ImageView
import com.elralix.chatroom.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabTitleChangeListener(private val view: ImageView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {

    }

    override fun onSelected(index: Int, totalCount: Int) {
        view.setBackgroundResource(R.drawable.chatroom_bg_emoji_tab_selected)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // Color 0 is fully transparent.
        view.setBackgroundColor(0)
    }

}
