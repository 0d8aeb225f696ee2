/*
 * Runs the send-code flow three times on one LoginActivity, changing the server's reply between
 * taps: a success, code 41206 and then code 40001. Each body posted to the send path is kept in
 * sends. The activity's shadow records the intents it starts, so each round checks what was sent
 * and whether code entry opened. idle moves the main looper one second between rounds.
 */
package com.ixrovio.login.ui

import android.os.Looper
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.login.tools.VerificationJumpBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Base64
import java.util.Collections

/**
 * A code login on the login screen (its first mode): only a full valid number enables the button,
 * the number goes to the passport server's send-code call, and a sent code (or the "code already
 * sent" answer, 41206) opens the code entry screen with that number; any other refusal stays put.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityCodeLoginTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    /**
     * The handler adds bodies from the server's side while the test reads them, so the list is
     * synchronized.
     */
    private val sends = Collections.synchronizedList(mutableListOf<String>())
    /**
     * The handler reads this field on every request, so giving it a new value between taps changes
     * the reply to the next send.
     */
    private var answer = ok("""{"exist":true}""")

    @Test
    fun codeLoginSendsTheCodeAndOpensCodeEntry() {
        server.serve("https://api.alpha.example") { exchange ->
            if (exchange.requestURI.path == "/passport/verification/v2/send") {
                sends += exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                answer
            } else ok(null)
        }

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val app = shadowOf(activity)
        // Running the looper after this click lets the next bound click go through, since bound
        // clicks take one click a frame.
        activity.tvSelect.performClick()
        idle()
        // Ten digits (1380000000) keep the button off; the eleven-digit 13800000000 turns it on.
        activity.etLoginPhone.setText("1380000000")
        assertFalse(activity.tvSureLogin.isEnabled)
        activity.etLoginPhone.setText("13800000000")
        assertTrue(activity.tvSureLogin.isEnabled)

        activity.tvSureLogin.performClick()
        loopUntil { app.peekNextStartedActivity() != null }
        // The number travels Base64-encoded.
        assertTrue(sends.toString(), sends.single().contains(Base64.getEncoder().encodeToString("13800000000".toByteArray()).trimEnd('=')))
        // nextStartedActivity takes the intent off the shadow's queue, so the next peek waits for
        // a newly started activity.
        val codeEntry = app.nextStartedActivity
        assertEquals(VerificationCodeActivity::class.java.name, codeEntry.component!!.className)
        assertEquals("13800000000", codeEntry.getStringExtra(VerificationJumpBuilder.KEY_SEND_CODE_PHONE))

        // With 41206 the reply's msg must come through as the countdown message extra on the code
        // entry intent.
        answer = """{"code":"41206","msg":"sent a moment ago","result":null}"""
        idle()
        activity.tvSureLogin.performClick()
        loopUntil { app.peekNextStartedActivity() != null }
        val again = app.nextStartedActivity
        assertEquals(VerificationCodeActivity::class.java.name, again.component!!.className)
        assertEquals("sent a moment ago", again.getStringExtra(VerificationJumpBuilder.KEY_SEND_CODE_COUNT_DOWN_MSG))

        answer = """{"code":"40001","msg":"refused","result":null}"""
        idle()
        activity.tvSureLogin.performClick()
        // Wait for the third send, then give the app a further second. A code entry screen started
        // late by the refusal would then show up in the null check.
        loopUntil { sends.size == 3 }
        loopFor(1_000)
        assertEquals(3, sends.size)
        assertNull(app.nextStartedActivity)
    }

    /**
     * A one-second step of the main looper's clock, which also lets bound clicks accept the next
     * tap.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
