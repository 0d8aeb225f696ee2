package com.ixrovio.streaming.room.dialogcontainer

import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.baselive.im.msg.AnchorBehaviorMessage
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The behavior check counts down while the anchor has the app in the background: when the count reaches zero there,
 * the dialog closes, and it is gone once the anchor comes back.
 */
@RunWith(RobolectricTestRunner::class)
class AnchorBehaviorDialogTest : OnJvmHost() {

    @Test
    fun countdownEndingInBackgroundClosesTheDialog() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val dialog = AnchorBehaviorDialog.newInstance(AnchorBehaviorMessage().apply { title = "检测"; duration = 1 })
        dialog.show(controller.get().supportFragmentManager)
        loopUntil { dialog.isAdded }
        controller.pause().stop()
        loopFor(1500)
        controller.start().resume()
        loopFor(500)
        assertFalse(dialog.isAdded)
    }
}
