/*
 * Checks that blocking and unblocking from a profile's ⋯ sheet reach the server in order. A local
 * server stands in for the API host and records the homepage fetch and every relation request in
 * the order they arrive. Its homepage answer says the user is not blocked, so the first sheet
 * offers "加入黑名单". Once the block request is recorded, the sheet offers "移出黑名单". choose is called
 * twice, and each call opens a fresh sheet and taps one row by its title.
 */
package com.ixrovio.usercenter.personal.fragment

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.activity.UserInfoActivity
import com.velvatra.lux.widget.dialog.LuxActionSheet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * A profile's ⋯ sheet: "加入黑名单" posts the block request; the sheet then offers "移出黑名单",
 * which posts the unblock request.
 */
@RunWith(RobolectricTestRunner::class)
class UserDetailFragmentTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    /**
     * Synchronized because the server's handler adds to it while the test's waits read it,
     * possibly from another thread.
     */
    private val relations = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun sheetBlocksThenUnblocks() {
        server.serve("https://api.app.example") { exchange ->
            val path = exchange.requestURI.path
            // Only these paths are recorded, so any other call the screen makes cannot shift the
            // counts awaited below.
            if (path.startsWith("/user/relation/") || path == "/user/homepage") relations += path
            // Every path but the homepage gets an empty JSON object.
            ok(if (path == "/user/homepage") """{"basicUserInfo":{"uid":"u2","username":"name2"},"isBlack":false}""" else "{}")
        }
        val activity = openRoute<UserInfoActivity>(ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", "u2"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.contentFl) as UserDetailFragment
        // The first entry is the homepage fetch; waiting for it means the fragment has its block
        // state before the sheet is opened.
        loopUntil { relations.isNotEmpty() }

        choose(fragment, "加入黑名单")
        // Two entries here are the homepage fetch plus the block request.
        loopUntil { relations.size == 2 }
        choose(fragment, "移出黑名单")
        loopUntil { relations.size == 3 }
        assertEquals(listOf("/user/homepage", "/user/relation/block", "/user/relation/unblock"), relations)
    }

    /** Opens the sheet through the toolbar's ⋯ and taps the row with that title. */
    private fun choose(fragment: UserDetailFragment, title: String) {
        // Lets the main loop run for a second so the screen settles before the toolbar item is
        // clicked.
        loopFor(1_000)
        fragment.requireView().findViewById<XxqLuxToolbar>(R.id.statusLuxToolbar).getRightItem(0)!!.tab.performClick()
        var rows: RecyclerView? = null
        // The sheet's view exists only after the click is processed, so the list is looked up
        // again on every pass until it shows more than one row.
        loopUntil { rows = fragment.childFragmentManager.fragments.filterIsInstance<LuxActionSheet>().lastOrNull()?.view?.findViewById(R.id.actionSheetRv); (rows?.childCount ?: 0) > 1 }
        (0 until rows!!.childCount).map { rows!!.getChildAt(it) }.first { it.findViewById<TextView>(R.id.itemTitle).text == title }.performClick()
    }
}
