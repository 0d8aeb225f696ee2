package com.elralix.net.response

import android.os.Looper
import com.elralix.net.ApiServiceManager
import com.elralix.net.exception.ApiException
import com.facebook.soloader.SoLoader
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.sun.net.httpserver.HttpServer
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.android.h5container.api.H5Api
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

/**
 * A request unwrapped by ResponseFunc whose server answers a login code (token expired) goes to the
 * app's UniverseApiConfig: the user is logged out and the account listeners hear it once. Other failure codes leave the session alone.
 */
@RunWith(RobolectricTestRunner::class)
class ResponseFuncLogoutTest {

    companion object {
        /** As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0. */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private lateinit var server: HttpServer
    private var code = "8000"

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = """{"code":"$code","msg":"token expired","result":null}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService
            .putHost("https://gateway.liveserver.example", "http://localhost:${server.address.port}")
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 8000))
    }

    @After
    fun tearDown() {
        server.stop(0)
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

    private fun loopUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
