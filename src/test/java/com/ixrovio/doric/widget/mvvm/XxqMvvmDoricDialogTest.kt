package com.ixrovio.doric.widget.mvvm

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The MVVM Doric dialog tells its view model once that the bridge is attached.
 */
@RunWith(RobolectricTestRunner::class)
class XxqMvvmDoricDialogTest : OnJvmHost() {

    @Test
    fun viewModelIsToldOnceThatTheBridgeIsAttached() {
        var attached = 0
        val dialog = XxqMvvmDoricDialog()
        dialog.viewModel = object : XxqDoricViewModel() {
            override fun onBridgeAttached() {
                attached++
            }
        }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Shown in the activity's content rather than a window of its own, which the view model's
        // attachment doesn't need.
        dialog.showsDialog = false
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, dialog).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, attached)
        controller.pause().stop().destroy()
    }
}
