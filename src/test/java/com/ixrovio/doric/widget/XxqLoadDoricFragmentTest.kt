/*
 * Writes a temporary script file and hands its path to the fragment as the "source" argument. The
 * fragment is added to a bare FragmentActivity with commitNow, the main looper is idled, and the
 * fragment's panel is then expected to hold a Doric context.
 */
package com.ixrovio.doric.widget

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The Doric page fragment configures its panel with a script that the loader already holds and hands back at once.
 */
@RunWith(RobolectricTestRunner::class)
class XxqLoadDoricFragmentTest : OnJvmHost() {

    @Test
    fun scriptHeldByTheLoaderIsConfiguredIntoThePanel() {
        val script = File.createTempFile("doric_page", ".js").apply { writeText("Entry"); deleteOnExit() }
        val fragment = XxqLoadDoricFragment().apply { arguments = Bundle().apply { putString("source", script.path) } }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling runs any work posted while the fragment was added before the panel is checked;
        // the activity is torn down afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fragment.panel?.getDoricContext())
        controller.pause().stop().destroy()
    }
}
