package com.ixrovio.main

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.R
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home page's tab bar shows its tabs also when the category that MainActivity asks for is none
 * of them (here 1: the follow page carries no category).
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest : OnJvmHost() {

    @Test
    fun tabsShowWhenNoTabHasTheCategory() {
        val activity = openRoute<MainActivity>(ARouter.getInstance().build("/main/entry").withInt("categoryId", 1))
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        loopUntil { (pager.adapter?.itemCount ?: 0) >= 2 }
        val navigator = activity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator
        assertEquals(2, navigator.titleContainer.childCount)
    }
}
