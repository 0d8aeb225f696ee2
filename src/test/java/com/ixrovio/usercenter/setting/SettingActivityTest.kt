/*
 * Opens the settings screen by route, each time as a new activity, with a user logged in before
 * each test. One test flips the gift highlight switch on a first instance. It then checks that a
 * second instance starts with the switch off. The other test reads a row's title from its first
 * child view.
 */
package com.ixrovio.usercenter.setting

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.openRoute
import android.widget.TextView
import com.ixrovio.lux.widget.grouplist.CoupleListItemView
import com.ixrovio.lux.widget.grouplist.SingleListItemView
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.usercenter.R
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The settings screen: the route /userCenter/setting opens SettingActivity, whose gift highlight
 * switch starts on and keeps what the user turns it to for the next time the screen opens; its rows show their titles.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest : OnJvmHost() {

    /**
     * Runs before each test: it saves a token and logs in user u1, so every screen opens for a
     * logged-in account.
     */
    @Before
    fun logIn() {
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
    }

    @Test
    fun giftHighlightSwitchStartsOnAndIsKept() {
        val first = open()
        val highlight = first.findViewById<CoupleListItemView>(R.id.swhHighLight).switch!!
        assertTrue(highlight.isChecked)
        // The first activity is never closed, so the second instance can only see false if the
        // change is stored when the switch is toggled.
        highlight.isChecked = false

        val again = open()
        assertFalse(again.findViewById<CoupleListItemView>(R.id.swhHighLight).switch!!.isChecked)
    }

    @Test
    fun rowsShowTheirTitles() {
        val row = open().findViewById<SingleListItemView>(R.id.spBlackList)
        // The title is expected as the row's first child, showing the uc_black_list_text string.
        assertEquals(row.context.getString(R.string.uc_black_list_text), (row.getChildAt(0) as TextView).text.toString())
    }

    private fun open(): SettingActivity {
        return openRoute<SettingActivity>(ARouter.getInstance().build("/userCenter/setting"))
    }
}
