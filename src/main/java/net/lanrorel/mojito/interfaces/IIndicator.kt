package net.lanrorel.mojito.interfaces

import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * A page indicator drawn over the viewer.
 */
interface IIndicator {
    /**
     * Adds the indicator's view to the viewer's root layout.
     */
    fun attach(parent: FrameLayout)

    /**
     * Called once the pager has its pages and current item, so the indicator can show the
     * position and follow page changes.
     */
    fun onShow(viewPager: ViewPager)
}
