/*
 * Shows the link end dialog in a bare FragmentActivity for a message whose other anchor is not yet
 * blacklisted. The test taps the blacklist button, and a local server records every path it
 * receives. The check is that exactly one request went to the blacklist path.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.baselive.im.msg.LinkEndMessage
import com.ixrovio.streaming.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The link's end summary: the anchor blacklists the other anchor of the link. */
@RunWith(RobolectricTestRunner::class)
class LinkOverDialogTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun blacklistButtonBlacklistsTheOtherAnchor() {
        val paths = mutableListOf<String>()
        // The handler runs on the server's thread while the test reads the list, so both sides
        // lock it; every request is answered with true.
        server.serve("https://api.streaming.example") { synchronized(paths) { paths.add(it.requestURI.path) }; ok("true") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = LinkOverDialog.newInstance(LinkEndMessage().apply { faceId = "5"; inviterUid = "u9"; inBlacklist = false })
        dialog.show(activity.supportFragmentManager)
        loopUntil { dialog.view != null }
        val button = dialog.requireView().findViewById<View>(R.id.toBlackList)
        button.performClick()
        // Waiting ends on either a hidden button or a recorded request, and the assertion then
        // checks exactly what was recorded.
        loopUntil { button.visibility == View.GONE || synchronized(paths) { paths.isNotEmpty() } }
        assertEquals(listOf("/live/facelink/backlist/put"), synchronized(paths) { paths.toList() })
    }
}
