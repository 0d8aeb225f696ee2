package com.velvatra.accountservice

import android.os.Looper
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The account service over the app's account provider (/account/service): a login is kept for the
 * next start and told to the listeners afterwards on the main thread, with its type; a listener
 * that was removed hears no more, and a logout clears the user.
 */
@RunWith(RobolectricTestRunner::class)
class AccountServiceTest : OnJvmHost() {

    @Test
    fun loginIsKeptAndToldToListenersLater() {
        val heard = mutableListOf<String>()
        val listener = object : AccountListener {
            override fun onLogin(accountService: IAccountService?, type: LoginType?) {
                heard.add("login:$type:${accountService?.userId}")
            }
            override fun onLogout(accountService: IAccountService?) {
                heard.add("logout")
            }
            override fun onUpdated(accountService: IAccountService?) {
                heard.add("updated")
            }
        }
        val account = AccountService.getInstance()
        account.addListener(listener)
        account.login(UserInfo().apply { userId = "u42" }, LoginType.Register)
        assertTrue(heard.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("login:Register:u42"), heard)
        assertEquals("u42", GeneralPreference.getInstance().userInfo.userId)

        account.removeListener(listener)
        account.logout()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("login:Register:u42"), heard)
        assertEquals("", account.userId)
    }
}
