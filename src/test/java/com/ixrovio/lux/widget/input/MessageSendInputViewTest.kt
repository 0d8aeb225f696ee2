/*
 * Taps send, lets 9.5 seconds of looper time pass, taps again and waits 0.6 seconds more. It then
 * reads the control's text, which is shown through the "%ds" format.
 */
package com.ixrovio.lux.widget.input

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.lux.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A send tapped as soon as the send text is back starts one countdown, which drops one step a second.
 */
@RunWith(RobolectricTestRunner::class)
class MessageSendInputViewTest : OnJvmHost() {

    @Test
    fun sendAgainCountsOncePerSecond() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = MessageSendInputView(activity, Robolectric.buildAttributeSet().build())
        // With this format a countdown value n is shown as "ns", so 9 is shown as "9s".
        view.setTimingTxt("%ds")
        activity.setContentView(view)
        val send = view.findViewById<TextView>(R.id.messageSendInputSend)
        send.performClick()
        // After 9.5 seconds the test expects the first countdown's text to be back on the control,
        // so the next tap counts as a new send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500))
        send.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Only one countdown, dropping one step a second, gives "9s" here. A second countdown
        // running next to it would leave another number.
        assertEquals("9s", send.text.toString())
    }
}
