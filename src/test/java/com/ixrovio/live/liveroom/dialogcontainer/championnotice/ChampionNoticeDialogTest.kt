/*
 * Shows the notice on a plain FragmentActivity and sends that activity to the background. It then
 * moves the main looper's clock past ten seconds and checks that no fragment is left under the
 * dialog's tag.
 */
package com.ixrovio.live.liveroom.dialogcontainer.championnotice

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The champion notice closes on its own after 10 seconds, also when the screen went to the background before that.
 */
@RunWith(RobolectricTestRunner::class)
class ChampionNoticeDialogTest : OnJvmHost() {

    @Test
    fun closesOnItsOwnInBackground() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        ChampionNoticeDialog.newInstance("a1", "Anchor", "", "Champion of the week", "").show(manager, "champion")
        // Running the pending work first lets the show transaction commit, so the dialog is in the
        // manager before the activity pauses.
        shadowOf(Looper.getMainLooper()).idle()
        controller.pause().stop()
        // Eleven simulated seconds, one more than the notice's limit, run every delayed
        // main-looper task due in that span while the activity is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertNull(manager.findFragmentByTag("champion"))
        controller.destroy()
    }
}
