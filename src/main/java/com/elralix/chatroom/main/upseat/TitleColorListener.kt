/*
 * Colours a tab title by selection, dark when selected and light grey otherwise, with no change
 * while a swipe is in progress.
 */
package com.elralix.chatroom.main.upseat

import android.graphics.Color
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Holds the title TextView whose colour it switches; RadioGuardInfoDialog attaches one listener to
 * each tab.
 */
class TitleColorListener(private val textView: TextView) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onDeselected(index: Int, totalCount: Int) {
        textView.setTextColor(Color.parseColor("#FFB2B0BB"))
    }

    override fun onSelected(index: Int, totalCount: Int) {
        textView.setTextColor(Color.parseColor("#FF222222"))
    }

    override fun onLeave(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }
}
