/*
 * A bare FragmentActivity host calls pickSingleImage; the intent it starts is replayed into a real
 * ImagePickerActivity, which, once posted main-thread work has run, must still be open and hold an
 * AlbumFragment.
 */
package com.velvatra.android.luxalbum.ui

import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.OnJvmHost
import com.velvatra.android.luxalbum.helper.LuxAlbumManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Picking an image opens the picker with its album grid. */
@RunWith(RobolectricTestRunner::class)
class ImagePickerActivityTest : OnJvmHost() {

    @Test
    fun pickingAnImageOpensTheAlbum() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LuxAlbumManager.pickSingleImage(host, null)
        // Robolectric records started activities instead of launching them, so the host's shadow
        // hands over the intent to build the picker with.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(picker.isFinishing)
        assertTrue(picker.supportFragmentManager.fragments.any { it is AlbumFragment })
    }
}
