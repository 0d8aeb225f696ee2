package com.elralix.net.response

import com.elralix.net.exception.ApiException
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.h5container.api.H5Api
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A request unwrapped by ResponseFunc whose server answers a login code (token expired) goes to the
 * app's UniverseApiConfig: the user is logged out and the account listeners hear it once. Other failure codes leave the session alone.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseFuncLogoutTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private var code = "8000"

    @Before
    fun setUp() {
        server.serve("https://gateway.liveserver.example") { """{"code":"$code","msg":"token expired","result":null}""" }
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 8000))
    }

    @Test
    fun loginCodeLogsTheUserOut() {
        val logouts = mutableListOf<IAccountService>()
        val listener = object : AccountListener {
            override fun onLogin(accountService: IAccountService?, type: LoginType?) {}
            override fun onLogout(accountService: IAccountService) {
                logouts.add(accountService)
            }
            override fun onUpdated(accountService: IAccountService?) {}
        }
        AccountService.getInstance().addListener(listener)

        code = "8001"
        assertEquals("8001", requestConfigError().code)
        assertTrue(AccountService.getInstance().isLoggedIn)

        code = "9001"
        assertEquals("9001", requestConfigError().code)
        loopUntil { logouts.isNotEmpty() }
        assertFalse(AccountService.getInstance().isLoggedIn)
        assertEquals(1, logouts.size)
        AccountService.getInstance().removeListener(listener)
    }

    /** The remote H5 config request, which reaches the server and fails with the server's code. */
    private fun requestConfigError(): ApiException {
        val subscriber = H5Api.loadConfig().test()
        loopUntil { subscriber.errorCount() > 0 || subscriber.valueCount() > 0 }
        subscriber.assertNoValues()
        return subscriber.errors().single() as ApiException
    }
}
