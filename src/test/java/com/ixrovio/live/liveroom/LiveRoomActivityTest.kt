package com.ixrovio.live.liveroom

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.live.R
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.bean.UserInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.superplayer.YPPLivePlayerPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Watching a live room: /live/entry?liveRoomId=1 seeds the room from the link, enters it with that
 * id (/live/flow/enter) and, once every container has taken the first refresh, the top panel shows
 * the anchor from the trade meta's header; the room's components receive its controls' events (关注 posts the follow).
 * Once the home list fills the live player pool, the players it lends stay in use, and the room finds the one it takes.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @Test
    fun roomEntersWithTheLinksIdShowsTheAnchorAndFollows() {
        var enteredWith = ""
        var followed = ""
        server.serve("https://gateway.live.example", "https://api.liveapp.example") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            when (exchange.requestURI.path) {
                "/live/flow/enter" -> {
                    enteredWith = body
                    """{"liveId":"l1","liveRoomId":"1","chatroomId":"c1","liveType":1,"roomType":"PERSONAL","status":1,
                        |"background":"","anchorAvatar":"","pullStreamInfoList":[],"sceneList":[]}""".trimMargin()
                }
                "/live/flow/trade/meta" -> """{"headerInfo":{"liveRoomId":"1","anchorUid":"u2","anchorUsername":"u2","anchorShowNo":"1002"}}"""
                "/user/relation/follow" -> "true".also { followed = body }
                else -> null
            }?.let { ok(it) }
        }
        GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 0))
        AccountService.getInstance().login(UserInfo().apply { userId = "u1" }, LoginType.Login)

        val activity = openRoute<LiveRoomActivity>(ARouter.getInstance().build(Uri.parse("/live/entry?liveRoomId=1")))
        val anchorName = { activity.findViewById<View>(R.id.anchorVerticalPanel)?.findViewById<TextView>(R.id.tvAnchorName)?.text?.toString() }
        loopUntil { anchorName() == "u2" }
        assertEquals(true, enteredWith.contains("\"liveRoomId\":\"1\""))
        assertEquals("u2", anchorName())

        // 关注 on the anchor bar: its event reaches the core component, which posts the follow.
        activity.findViewById<View>(R.id.anchorVerticalPanel).findViewById<View>(R.id.btnFollowLayout).performClick()
        loopUntil { followed.isNotEmpty() }
        assertEquals(true, followed.contains("\"followUid\":\"u2\""))
    }

    @Test
    fun playersLentFromAFullPoolStayInUseAndTheRoomFindsItsOwn() {
        val pool = YPPLivePlayerPool.getInstance()
        val homeList = List(pool.maxPoolSize + 1) { pool.getHomeListPlayer() }
        assertTrue(pool.inUsePlayerList.containsAll(homeList))

        val player = pool.createLiveRoomPlayer()
        assertSame(player, pool.findLiveRoomPlayer())
    }
}
