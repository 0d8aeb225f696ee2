package com.ixrovio.moments.fundetail

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A moment's detail: the route /moments/funDetail, through the route tables that the Application
 * registers, opens FunDetailActivity with the routed funId injected, and the screen stays open
 * while the moment loads.
 */
@RunWith(RobolectricTestRunner::class)
class FunDetailActivityTest : OnJvmHost() {

    @Test
    fun funDetailRouteOpensTheMoment() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/moments/funDetail").withString("funId", "f1").navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(FunDetailActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(FunDetailActivity::class.java, intent).setup().get()
        assertEquals("f1", activity.funId)
        assertFalse(activity.isFinishing)
    }
}
