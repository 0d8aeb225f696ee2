package com.ixrovio.lux.perviewphoto

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import net.lanrorel.mojito.interfaces.IIndicator

/**
 * The image viewer's page indicator: "current/total" in white text at the bottom centre.
 */
class DefaultNumIndicator : IIndicator {

    private var numText: TextView? = null

    override fun attach(parent: FrameLayout) {
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context)
        text.setTextColor(Color.WHITE)
        text.textSize = 16f
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        params.bottomMargin = (24 * density).toInt()
        parent.addView(text, params)
        numText = text
    }

    override fun onShow(viewPager: ViewPager) {
        val total = viewPager.adapter?.count ?: 0
        numText?.text = "${viewPager.currentItem + 1}/$total"
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                numText?.text = "${position + 1}/$total"
            }
        })
    }
}
