package com.ixrovio.main

import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.R
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The home screen: the route /main/entry, through the route tables that the Application registers,
 * opens MainActivity, whose home page keeps its two fixed tabs when the category request fails.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : OnJvmHost() {

    @Test
    fun mainEntryOpensTheHomeWithItsFixedTabs() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/main/entry").navigation(app)
        // The interceptors run on ARouter's own threads; the start is posted back to the main looper.
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // No server answers the category request here; its error still builds the fixed tabs.
        loopUntil { (pager.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(2, pager.adapter!!.itemCount)
    }
}
