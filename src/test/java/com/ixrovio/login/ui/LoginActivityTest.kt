package com.ixrovio.login.ui

import android.os.Looper
import com.elralix.net.ApiServiceManager
import com.facebook.soloader.SoLoader
import com.ixrovio.userinfo.preference.GeneralPreference
import com.sun.net.httpserver.HttpServer
import com.velvatra.accountservice.AccountService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest

/**
 * A password login on the login screen: the number and the password's MD5 go to the passport
 * server, the token it returns is saved, the user's profile is fetched, and the account service
 * ends logged in as that user. The manifest's UniverseApplication starts ARouter with the route
 * tables and the network module, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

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

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val bodies = mutableMapOf<String, String>()

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun passwordLoginSignsTheUserIn() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            bodies[path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = when (path) {
                "/passport/login/v1/mobile" -> """{"code":"8000","msg":"ok","result":{"accessToken":"token-1","mobileHide":"138****0000"}}"""
                "/user/info" -> """{"code":"8000","msg":"ok","result":{"uid":"10001","username":"tester"}}"""
                else -> """{"code":"8000","msg":"ok","result":null}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val local = "http://localhost:${server.address.port}"
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.alpha.example", local)
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.service.example", local)

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The bound clicks take one click a frame, so the main looper runs between them.
        activity.tvLoginType.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.tvSelect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.etLoginPhone.setText("13800000000")
        activity.etLoginPassword.setText("secret1")
        activity.tvSureLogin.performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (GeneralPreference.getInstance().userInfo?.uid != "10001" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val md5 = MessageDigest.getInstance("MD5").digest("secret1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(bodies.toString(), bodies["/passport/login/v1/mobile"].orEmpty().contains(md5))
        assertTrue(bodies.containsKey("/user/info"))
        assertEquals("token-1", AccountService.getInstance().token)
        assertEquals("10001", GeneralPreference.getInstance().userInfo?.uid)
        assertTrue(AccountService.getInstance().isLoggedIn)
    }
}
