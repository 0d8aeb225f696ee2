package com.ixrovio.launch

import android.os.Looper
import android.view.View
import com.ixrovio.app.R
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.application.UniverseAppMode
import com.ixrovio.application.UniverseApplication
import com.ixrovio.application.UniverseInitUtil
import com.ixrovio.dialog.UserAgreementFirstDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start: the Application named in the manifest boots its modules, the launcher screen opens
 * and, on a first run, asks for the user agreement; agreeing switches the app to normal mode, whose
 * signature check stops the start on the JVM host.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest : OnJvmHost() {

    @Test
    fun firstStartAsksForTheAgreementAndAgreeingSwitchesToNormalMode() {
        assertTrue(RuntimeEnvironment.getApplication() is UniverseApplication)
        assertEquals(UniverseAppMode.InitMode, UniverseInitUtil.getAppMode())

        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<UserAgreementFirstDialog>().single()
        dialog.requireView().findViewById<View>(R.id.tvAgree)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(UniverseAppMode.NormalMode, UniverseInitUtil.getAppMode())
        // Normal mode checks the app's signing certificate; the host's package carries none, so the
        // launcher screen closes without going on to login or main.
        assertTrue(activity.isFinishing && shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
