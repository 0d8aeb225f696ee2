package com.ixrovio.moments.fundetail

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.openRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A moment's detail: the route /moments/funDetail, through the route tables that the Application
 * registers, opens FunDetailActivity with the routed funId injected, and the screen stays open
 * while the moment loads.
 */
@RunWith(RobolectricTestRunner::class)
class FunDetailActivityTest : OnJvmHost() {

    @Test
    fun funDetailRouteOpensTheMoment() {
        val activity = openRoute<FunDetailActivity>(ARouter.getInstance().build("/moments/funDetail").withString("funId", "f1"))
        assertEquals("f1", activity.funId)
        assertFalse(activity.isFinishing)
    }
}
