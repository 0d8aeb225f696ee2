package com.ixrovio.usercenter.personal.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.fragment.UserDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A user's profile: the route /userCenter/personal/detail, through the route tables that the
 * Application registers, opens UserInfoActivity, which shows that user's UserDetailFragment.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest : OnJvmHost() {

    @Test
    fun profileRouteShowsTheUsersDetail() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", "u1").navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(UserInfoActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(UserInfoActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentFl)
        assertTrue(fragment is UserDetailFragment)
        assertEquals("u1", fragment!!.arguments!!.getString("uid"))
    }
}
