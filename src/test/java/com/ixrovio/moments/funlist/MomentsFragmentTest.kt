package com.ixrovio.moments.funlist

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.usermanage.UserManageHelper
import com.ixrovio.app.R
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.basemoments.`fun`.MomentsListAdapter
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.im.IMUtil
import com.ixrovio.im.recent.NewRecentContactsFragment
import com.ixrovio.main.HomeMainFragment
import com.ixrovio.main.MainActivity
import com.ixrovio.main.tabim.IMMainFragment
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.platform.mercury.common.global.CommandEnum
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The chat tab and its moments feed: /main/entry with bottomIndex "2" (as P2PChatActivity's
 * backToChatList sends it) shows IMMainFragment in the bottom bar; its moments page opens
 * DiscoverFragment on the recommend feed (MomentViewModel's tab 1), whose MomentsFragment shows the
 * first page that the server answers; a row drawn again keeps the follow button of an author not followed. Its chat
 * list shows a conversation that starts with a message coming on the long connection (its stand-in): the other
 * account's row, with the message and one unread.
 */
@RunWith(RobolectricTestRunner::class)
class MomentsFragmentTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

    private fun FragmentActivity.all(): List<Fragment> {
        val found = mutableListOf<Fragment>()
        fun walk(list: List<Fragment>): Unit = list.forEach { found.add(it); if (it.isAdded) walk(it.childFragmentManager.fragments) }
        walk(supportFragmentManager.fragments)
        return found
    }

    @Test
    fun chatTabShowsTheMomentsFeedFromTheServer() {
        val paths = mutableListOf<String>()
        server.serve("https://api.service.example") { exchange ->
            synchronized(paths) { paths.add(exchange.requestURI.path) }
            if (exchange.requestURI.path == "/fun/recommend") ok(
                """{"count":0,"anchor":"a1","end":false,"list":[{"funId":"m1","uid":"u1","type":1,"description":"first"}]}"""
            ) else ok(null)
        }
        val activity = openRoute<MainActivity>(ARouter.getInstance().build("/main/entry").withString("bottomIndex", "2"))

        // The chat tab is the one shown; the home page is not.
        val im = activity.all().filterIsInstance<IMMainFragment>().single()
        assertTrue(im.isVisible)
        assertTrue(activity.all().filterIsInstance<HomeMainFragment>().none { it.isVisible })

        // Its moments page (the second tab) opens the recommend feed, which loads its first page.
        im.requireView().findViewById<ViewPager2>(R.id.immViewPager).currentItem = 1
        var feed: MomentsFragment? = null
        loopUntil { feed = activity.all().filterIsInstance<MomentsFragment>().firstOrNull { (it.rlvPathList?.adapter?.itemCount ?: 0) > 0 }; feed != null }
        val rows = (feed!!.rlvPathList.adapter as MomentsListAdapter).data
        assertEquals(listOf("m1"), rows.map { (it as FunInfo).funId })
        assertTrue(synchronized(paths) { "/fun/recommend" in paths })
    }

    @Test
    fun aCountRefreshKeepsTheFollowButtonOfAnAuthorNotFollowed() {
        server.serve("https://api.service.example") { exchange ->
            if (exchange.requestURI.path == "/fun/recommend") ok(
                """{"count":0,"anchor":"a1","end":false,"list":[{"funId":"m1","uid":"u2","type":1,"description":"first"}]}"""
            ) else ok(null)
        }
        val activity = openRoute<MainActivity>(ARouter.getInstance().build("/main/entry").withString("bottomIndex", "2"))
        activity.all().filterIsInstance<IMMainFragment>().single().requireView().findViewById<ViewPager2>(R.id.immViewPager).currentItem = 1
        var list: RecyclerView? = null
        loopUntil { list = activity.all().filterIsInstance<MomentsFragment>().mapNotNull { it.rlvPathList }.firstOrNull { it.childCount > 0 }; list != null }
        val adapter = list!!.adapter as MomentsListAdapter
        val follow = list!!.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.findViewById<View>(R.id.ivFollow)
        assertEquals(View.VISIBLE, follow.visibility)
        // The row's counts are drawn again, as after a like.
        adapter.updateItemActions(0, adapter.data[0] as FunInfo)
        assertEquals(View.VISIBLE, follow.visibility)
    }

    @Test
    fun chatListShowsTheConversationOfAnIncomingMessage() {
        server.serve("https://api.service.example", "https://api.chatbase.example", "https://api.liveapp.example") { ok(null) }
        AccountService.getInstance().login(UserInfo().apply { uid = "u1"; universeNo = "n1" }, LoginType.Login)
        // As in P2PChatActivityTest: the login's listeners run (the account cache's among them), then the stand-in.
        loopUntil { XYZUserInfoService.getUniverseNo() == "n1" }
        val log = CopyOnWriteArrayList<String>()
        mercury.start { log += it }
        loopUntil { log.any { "\"accId\":\"n1\"" in it } }
        IMUtil.retryLoginIM(null)
        loopUntil { UserManageHelper.isIMLogined() }
        val activity = openRoute<MainActivity>(ARouter.getInstance().build("/main/entry").withString("bottomIndex", "2"))
        var recent: NewRecentContactsFragment? = null
        loopUntil { recent = activity.all().filterIsInstance<NewRecentContactsFragment>().firstOrNull { it.view != null }; recent != null }
        val list = recent!!.requireView().findViewById<RecyclerView>(R.id.rlvConversationList)
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.tvRecentContent)?.text?.toString() == "see you" }
        loopFor(1_000)
        assertEquals(null, row())

        mercury.Account("acc3").send(CommandEnum.CLIENT_IM_P2P, """{"sessionId":"n1","clientMsgId":"list-1","fromAccId":"acc3","type":0,
            "content":"{\"msg\":\"see you\"}","msgSetting":{},"source":1,"sessionType":0,"parentType":0}""")
        loopUntil { row() != null }
        assertEquals("1", row()!!.findViewById<TextView>(R.id.tvRecentUnread).text.toString())
    }
}
