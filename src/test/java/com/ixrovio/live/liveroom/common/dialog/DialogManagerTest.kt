package com.ixrovio.live.liveroom.common.dialog

import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.live.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A request that reaches the front of the queue while the screen is in the background is not shown, and the queue
 * goes on: a request made once the screen is back appears.
 */
@RunWith(RobolectricTestRunner::class)
class DialogManagerTest : OnJvmHost() {

    class PlainDialog : ManagedDialogFragment() {
        override fun getLayoutId(): Int = R.layout.live_dialog_login
    }

    @Test
    fun requestSkippedInBackgroundLetsLaterOnesShow() {
        DialogManager.start2()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val manager = controller.get().supportFragmentManager
        val login = LiveLoginDialog.newInstance()
        login.show(manager)
        loopUntil { login.isAdded }
        // The manager holds its current request weakly; held here so that no collection releases the queue by chance.
        val shown = DialogManager.currentRequest?.get()
        login.dismiss()
        controller.pause().stop()
        PlainDialog().show(manager)
        loopFor(500)
        controller.start().resume()
        val later = PlainDialog()
        later.show(manager)
        loopUntil { later.isAdded }
        assertEquals(3, shown?.priority)
        later.dismiss()
    }
}
