package com.ixrovio.login.ui

import android.os.Looper
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest

/**
 * A password login on the login screen: the number and the password's MD5 go to the passport
 * server, the token it returns is saved, the user's profile is fetched, and the account service
 * ends logged in as that user. The manifest's UniverseApplication starts ARouter with the route
 * tables and the network module, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val bodies = mutableMapOf<String, String>()

    @Test
    fun passwordLoginSignsTheUserIn() {
        server.serve("https://api.alpha.example", "https://api.service.example") { exchange ->
            val path = exchange.requestURI.path
            bodies[path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            ok(when (path) {
                "/passport/login/v1/mobile" -> """{"accessToken":"token-1","mobileHide":"138****0000"}"""
                "/user/info" -> """{"uid":"10001","username":"tester"}"""
                else -> null
            })
        }

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The bound clicks take one click a frame, so the main looper runs between them.
        activity.tvLoginType.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.tvSelect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.etLoginPhone.setText("13800000000")
        activity.etLoginPassword.setText("secret1")
        activity.tvSureLogin.performClick()

        loopUntil { GeneralPreference.getInstance().userInfo?.uid == "10001" }
        val md5 = MessageDigest.getInstance("MD5").digest("secret1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(bodies.toString(), bodies["/passport/login/v1/mobile"].orEmpty().contains(md5))
        assertTrue(bodies.containsKey("/user/info"))
        assertEquals("token-1", AccountService.getInstance().token)
        assertEquals("10001", GeneralPreference.getInstance().userInfo?.uid)
        assertTrue(AccountService.getInstance().isLoggedIn)
    }
}
