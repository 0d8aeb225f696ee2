package com.ixrovio.lego.video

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
 * The manager hears its player: a url that starts to play reports prepared, which puts the manager in loading (1).
 */
@RunWith(RobolectricTestRunner::class)
class XxqVideoManagerTest : OnJvmHost() {

    @Test
    fun preparedPlayerSetsLoading() {
        val manager = XxqVideoManager(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        manager.playUrl("https://video.example/a.mp4")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, manager.state)
    }
}
