/*
 * Opens the admin room list through the router in three tests against a local server, each with
 * its own handler. One handler answers with an empty last page, one fails until reload is pressed,
 * and one leaves out the list. The handlers add each received path to a synchronized list that the
 * test polls, since requests arrive on the server's thread.
 */
package com.ixrovio.usercenter.personal.activity

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.fragment.RoomAdminListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The rooms I manage: /userCenter/roomAdminList shows its title and asks the server for its first
 * page as it opens.
 */
@RunWith(RobolectricTestRunner::class)
class RoomAdminListActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val paths = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun firstPageIsRequestedOnOpen() {
        server.serve("https://api.app.example") { exchange ->
            paths += exchange.requestURI.path
            ok("""{"anchor":"","end":true,"list":[]}""")
        }

        val activity = openRoute<RoomAdminListActivity>(ARouter.getInstance().build("/userCenter/roomAdminList"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentFl) is RoomAdminListFragment)
        loopUntil { paths.contains("/live/command/role/list") }
        // Filtering to the list path makes this check that the first page was requested exactly
        // once, whatever other requests the screen sends.
        assertEquals(listOf("/live/command/role/list"), paths.filter { it == "/live/command/role/list" })
        assertEquals("我是房管", activity.findViewById<TextView>(R.id.uf_txv_title).text.toString())
    }

    @Test
    fun reloadAfterAFailedFirstPageAsksForItAgain() {
        var fail = true
        server.serve("https://api.app.example") { exchange ->
            paths += exchange.requestURI.path
            // While fail is true the handler returns null instead of an ok answer, and the test
            // waits for the reload view. fail is read on every request, so clearing it before the
            // click lets the second request get the empty page.
            if (fail) null else ok("""{"anchor":"","end":true,"list":[]}""")
        }

        val activity = openRoute<RoomAdminListActivity>(ARouter.getInstance().build("/userCenter/roomAdminList"))
        loopUntil { activity.findViewById<View>(R.id.tvReload)?.isShown == true }
        fail = false
        activity.findViewById<View>(R.id.tvReload).performClick()
        loopUntil { paths.count { it == "/live/command/role/list" } == 2 }
    }

    @Test
    fun aFirstPageWithNoListShowsTheEmptyState() {
        // This answer leaves out the list field entirely, unlike the empty list the other tests
        // send.
        server.serve("https://api.app.example") { ok("""{"anchor":"","end":true}""") }

        val activity = openRoute<RoomAdminListActivity>(ARouter.getInstance().build("/userCenter/roomAdminList"))
        loopUntil { activity.findViewById<View>(R.id.emptyLl)?.isShown == true }
        assertEquals("你暂时还没有担任房管", activity.findViewById<TextView>(R.id.emptyTv).text.toString())
    }
}
