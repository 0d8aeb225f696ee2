package com.ixrovio.live.liveroom.common.view

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An input dialog that the system made again (here on a configuration change) and the user then closes with back
 * leaves with its fragment, so it does not show again when the screen starts again.
 */
@RunWith(RobolectricTestRunner::class)
class LiveKeyBoardInputDialogTest : OnJvmHost() {

    @Test
    fun recreatedDialogClosedByBackIsRemoved() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LiveKeyBoardInputDialog.newInstance("Say something", 20, null, false).show(controller.get().supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = controller.get().supportFragmentManager
        (manager.findFragmentByTag("LiveKeyBoardInputDialog") as LiveKeyBoardInputDialog).requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.findFragmentByTag("LiveKeyBoardInputDialog"))
    }
}
