package com.elralix.chatroom.ui.tool.hostsetting

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.HostModel
import com.elralix.chatroom.main.ChatRoomDriver
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The host list, seen by one who neither owns the room nor is a super admin: another host's row offers no remove.
 */
@RunWith(RobolectricTestRunner::class)
class HostAdapterTest : OnJvmHost() {

    @Test
    fun otherHostsRowHasNoRemoveForAnOrdinaryViewer() {
        // No room that an earlier test left open, where the viewer could be the owner.
        ChatRoomDriver.instance = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        HostAdapter(listOf(HostModel().apply { uid = "u2"; nickName = "Amy"; isOnline = true })).bindToRecyclerView(list)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.tvRemove).visibility)
    }
}
