package com.elralix.chatroom

import android.net.Uri
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.ui.emojis.InputEmojiPanel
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
 * Chatting in a voice room entered from its route: the room joins its Mercury chat room, a text typed in the input
 * panel is sent (/sona/msg/send) and shows in the message list, an empty text sends nothing, a message the long
 * connection pushes to the room shows too, and the close control leaves on the server and on the long connection.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomMessageTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

    private val requests = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun typedTextIsSentAndShownPushedMessageShows() {
        server.serve("https://api.chatroom.example", "https://api.service.example") { exchange ->
            requests += exchange.requestURI.path
            when (exchange.requestURI.path) {
                "/chatroom/v1/chatroom/enter" -> ok("""{"roomId":"r1","roomNo":"1","roomTitle":"room","userModel":{"uid":"u9"},
                    "templateConfigVO":{"templateId":1,"seatConfigs":[{"seatIndex":"0","seatType":"5","seatUI":0}]}}""")
                "/chatroom/room/info/load" -> ok("""{"version":1,"seatList":[{"isOpen":1,"seatIndex":"0","uid":"u9","userInfo":{"nickname":"Host"}}]}""")
                "/sona/enter" -> ok("""{"roomId":"s1","imConfig":{"type":"MERCURY","module":"CHATROOM","imTypeList":[{"imType":"MERCURY"}],"imRoomId":{"MERCURY":"r1"}}}""")
                "/sona/msg/send", "/sona/leave", "/chatroom/v1/chatroom/leave" -> ok("true")
                else -> null
            }
        }
        AccountService.getInstance().login(UserInfo().apply { uid = "u1"; userId = "u1"; universeNo = "n1"; username = "Me" }, LoginType.Login)
        val longConnection = mercury.start()
        loopUntil { UserManageHelper.isIMLogined() }
        // The room's FPS monitor asks for every frame: frames follow the clock instead of advancing it.
        ShadowChoreographer.setPaused(true)

        val room = openRoute<ChatRoomActivity>(ARouter.getInstance().build(Uri.parse("/chatroom/enter?roomId=r1")))
        // Joined on the long connection: a message pushed to the room reaches its one connection (once joined).
        val pushed = """{"messageId":"m9","roomId":"s1","type":901,"data":"{\"content\":\"hi there\",\"nickname\":\"Guest\",\"uid\":\"u2\"}"}""".toByteArray()
        loopUntil { longConnection.push("r1", pushed) == 1 }

        room.findViewById<android.view.View>(R.id.tvChat).performClick()
        val panel = Robolectric.buildActivity(InputEmojiPanel::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        panel.findViewById<EditText>(R.id.etInput).setText("  ")
        panel.findViewById<android.view.View>(R.id.tvSend).performClick()
        loopUntil(1_000) { false }
        assertTrue("/sona/msg/send" !in requests)

        panel.findViewById<EditText>(R.id.etInput).setText("hello")
        panel.findViewById<android.view.View>(R.id.tvSend).performClick()
        loopUntil { panel.isFinishing }
        assertEquals(1, requests.count { it == "/sona/msg/send" })

        val list = room.findViewById<RecyclerView>(R.id.rcvRoomMsgList)
        loopUntil { messages(list).size == 2 }
        assertEquals(listOf("hi there", "hello"), messages(list))

        room.findViewById<android.view.View>(R.id.tvChatRoomClose).performClick()
        loopUntil { room.isFinishing && "/chatroom/v1/chatroom/leave" in requests && longConnection.push("r1", pushed) == 0 }
        assertTrue(room.isFinishing && "/chatroom/v1/chatroom/leave" in requests)
        // Left on the long connection too: a message pushed to the room reaches no one.
        assertEquals(0, longConnection.push("r1", pushed))
    }

    private fun messages(list: RecyclerView) =
        (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as CRoomMessage).content.toString() }
}
