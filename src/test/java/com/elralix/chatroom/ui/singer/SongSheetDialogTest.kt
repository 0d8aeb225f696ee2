package com.elralix.chatroom.ui.singer

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.Playlist
import com.ixrovio.app.start.OnJvmHost
import com.velvatra.lux.component.banner.LuxBanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A song sheet whose view is made again (detached and attached) observes its list once more: the list it gets again
 * still shows its two pages, and the view model keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class SongSheetDialogTest : OnJvmHost() {

    @Test
    fun listDeliveredAgainKeepsItsPages() {
        val manager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val dialog = SongSheetDialog.newInstance(null, null, "Amy")
        dialog.showDialog(manager)
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = ViewModelProvider(dialog).get(SingerSongViewModel::class.java)
        viewModel.playlists.value = mutableListOf(Playlist(), Playlist())
        manager.beginTransaction().detach(dialog).commitNow()
        manager.beginTransaction().attach(dialog).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, viewModel.playlists.value!!.size)
        assertEquals(2, dialog.requireView().findViewById<LuxBanner>(R.id.song_banner).realCount)
    }
}
