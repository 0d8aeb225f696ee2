package com.ixrovio.usercenter.personal.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.openRoute
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.fragment.UserDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A user's profile: the route /userCenter/personal/detail, through the route tables that the
 * Application registers, opens UserInfoActivity, which shows that user's UserDetailFragment.
 */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest : OnJvmHost() {

    @Test
    fun profileRouteShowsTheUsersDetail() {
        val activity = openRoute<UserInfoActivity>(ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", "u1"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentFl)
        assertTrue(fragment is UserDetailFragment)
        assertEquals("u1", fragment!!.arguments!!.getString("uid"))
    }
}
