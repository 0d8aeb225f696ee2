package com.ixrovio.usercenter.personal.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.soloader.SoLoader
import com.ixrovio.app.start.loopUntil
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.fragment.UserDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/**
 * A user's profile: the route /userCenter/personal/detail, through the route tables that the
 * Application registers, opens UserInfoActivity, which shows that user's UserDetailFragment.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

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
