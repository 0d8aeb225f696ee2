package com.elralix.chatroom.ui.emojis

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.elralix.chatroom.usermanage.UserManageHelper
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.app.start.openRoute
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.adapter.BaseQuickAdapter
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The room's input panel: 表情 shows the emoji groups the server lists as tabs, and an emoji tapped on its page is
 * sent (emoji/send), shows in the room's messages, and the panel closes.
 */
@RunWith(RobolectricTestRunner::class)
class InputEmojiPanelTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

    private val requests = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun tappedEmojiIsSentAndPanelCloses() {
        server.serve("https://api.chatroom.example", "https://api.service.example") { exchange ->
            requests += exchange.requestURI.path
            when (exchange.requestURI.path) {
                "/chatroom/v1/chatroom/enter" -> ok("""{"roomId":"r1","roomNo":"1","roomTitle":"room","userModel":{"uid":"u9"},
                    "templateConfigVO":{"templateId":1,"seatConfigs":[{"seatIndex":"0","seatType":"5","seatUI":0}]}}""")
                "/chatroom/room/info/load" -> ok("""{"version":1,"seatList":[{"isOpen":1,"seatIndex":"0","uid":"u9","userInfo":{"nickname":"Host"}}]}""")
                "/sona/enter" -> ok("""{"roomId":"s1","imConfig":{"type":"MERCURY","module":"CHATROOM","imTypeList":[{"imType":"MERCURY"}],"imRoomId":{"MERCURY":"r1"}}}""")
                "/chatroom/v1/chatroom/all/emoji/list/group" -> ok("""[{"tabId":1,"emojiList":[{"id":"e1","name":"微笑","isActive":1}]}]""")
                "/chatroom/v1/chatroom/emoji/send" -> ok("""["1"]""")
                else -> null
            }
        }
        AccountService.getInstance().login(UserInfo().apply { uid = "u1"; userId = "u1"; universeNo = "n1"; username = "Me" }, LoginType.Login)
        mercury.start()
        loopUntil { UserManageHelper.isIMLogined() }
        ShadowChoreographer.setPaused(true)
        val room = openRoute<ChatRoomActivity>(ARouter.getInstance().build(Uri.parse("/chatroom/enter?roomId=r1")))

        loopUntil { room.findViewById<View>(R.id.tvChat) != null }
        room.findViewById<View>(R.id.tvChat).performClick()
        val panel = Robolectric.buildActivity(InputEmojiPanel::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        panel.findViewById<View>(R.id.tvEmoji).performClick()
        loopUntil { panel.findViewById<RecyclerView>(R.id.rvEmojiDetail)?.childCount == 1 }
        panel.findViewById<RecyclerView>(R.id.rvEmojiDetail).getChildAt(0).performClick()

        loopUntil { panel.isFinishing }
        assertTrue(panel.isFinishing)
        assertEquals(1, requests.count { it == "/chatroom/v1/chatroom/emoji/send" })
        val list = room.findViewById<RecyclerView>(R.id.rcvRoomMsgList)
        loopUntil { (list.adapter as BaseQuickAdapter<*, *>).data.any { it is CRoomEmojiMessage } }
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).data.any { it is CRoomEmojiMessage })
    }
}
