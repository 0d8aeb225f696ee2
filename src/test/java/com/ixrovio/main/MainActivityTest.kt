package com.ixrovio.main

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.R
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home screen: the route /main/entry, through the route tables that the Application registers,
 * opens MainActivity, whose home page keeps its two fixed tabs when the category request fails.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : OnJvmHost() {

    @Test
    fun mainEntryOpensTheHomeWithItsFixedTabs() {
        val activity = openRoute<MainActivity>(ARouter.getInstance().build("/main/entry"))
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // No server answers the category request here; its error still builds the fixed tabs.
        loopUntil { (pager.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(2, pager.adapter!!.itemCount)
    }
}
