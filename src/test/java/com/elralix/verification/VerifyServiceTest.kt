/*
 * Points the security host at a LocalServer whose handler parses each request body as JSON and
 * answers null, a 404. It then dispatches an SMS check from a bare activity and waits until a body
 * arrives.
 */
package com.elralix.verification

import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An SMS check (code 101) asks the security server to start it for the caller's scene and trace id.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyServiceTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun smsVerifySendsTheSceneAndTraceId() {
        var body: JSONObject? = null
        server.serve("https://api.security.example") { exchange ->
            body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            // Null makes LocalServer send a 404; only the request body matters here, not how
            // VerifyService handles the failed answer.
            null
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        VerifyService.dispatchVerify(activity, "login", 101, "trace-1", null)

        // body is written on the server's thread and read here; loopUntil keeps the main looper
        // running so the request can go out.
        loopUntil { body != null }
        assertEquals("login", body?.getString("scene"))
        assertEquals("trace-1", body?.getString("traceId"))
    }
}
