package com.elralix.ui.widget.floatwindow

import android.os.SystemClock
import android.view.MotionEvent
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A float window is built through a subclass, as its constructor is protected, and a short tap on it counts as a click.
 */
@RunWith(RobolectricTestRunner::class)
class BxFloatWindowTest : OnJvmHost() {

    @Test
    fun aTapOnTheBuiltWindowIsAClick() {
        var clicks = 0
        val window = object : BxFloatWindow() {}
        window.setFloatClickListener { clicks++ }
        val time = SystemClock.uptimeMillis()
        window.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20f, 30f, 0))
        window.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 20f, 30f, 0))
        assertEquals(1, clicks)
    }
}
