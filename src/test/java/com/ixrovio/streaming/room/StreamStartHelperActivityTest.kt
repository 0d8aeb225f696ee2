package com.ixrovio.streaming.room

import android.Manifest
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Going live: /stream/start, past the streaming module's route interceptor (login needed), opens
 * the gate screen, which (capture permissions granted) asks the
 * server for the anchor's identity auth and then for the live permission of video live; a livable
 * answer opens the streaming room.
 */
@RunWith(RobolectricTestRunner::class)
class StreamStartHelperActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val paths = mutableListOf<String>()

    @Before
    fun setUp() {
        server.serve("https://api.service.example", "https://gateway.streaming.example") { exchange ->
            val path = exchange.requestURI.path
            val result = when (path) {
                "/auth/get" -> """{"status":"1"}"""
                "/live/permission/check" -> """{"livable":true,"title":"no live","content":"not yet"}"""
                else -> null
            }
            if (result != null) synchronized(paths) { paths.add(path) }
            ok(result)
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    }

    @Test
    fun startOpensTheStreamingRoomOnlyWhenTheServerAllows() {
        // The streaming module's route interceptor turns a logged-out user away before the gate.
        AccountService.getInstance().logout()
        assertEquals("interrupted", open())
        assertEquals(emptyList<String>(), paths)

        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)
        val next = startThroughRoute()
        assertEquals(StreamingActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("/auth/get", "/live/permission/check"), paths)
    }

    /** Opens /stream/start the program's way and returns the next screen the gate starts. */
    private fun startThroughRoute(): Intent {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("arrived", open())
        var intent: Intent? = null
        loopUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == StreamStartHelperActivity::class.java.name }
        assertEquals(StreamStartHelperActivity::class.java.name, intent!!.component!!.className)
        val gate = Robolectric.buildActivity(StreamStartHelperActivity::class.java, intent).setup().get()
        var next: Intent? = null
        loopUntil {
            next = shadowOf(gate).nextStartedActivity ?: shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Opens /stream/start the program's way and waits for the router's verdict. */
    private fun open(): String? {
        var outcome: String? = null
        ARouter.getInstance().build("/stream/start").navigation(RuntimeEnvironment.getApplication(), object : NavCallback() {
            override fun onArrival(postcard: Postcard) {
                outcome = "arrived"
            }

            override fun onInterrupt(postcard: Postcard) {
                outcome = "interrupted"
            }
        })
        loopUntil { outcome != null }
        return outcome
    }
}
