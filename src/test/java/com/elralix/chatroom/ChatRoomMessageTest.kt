package com.elralix.chatroom

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.im.message.CRoomMessage
import com.elralix.chatroom.ui.emojis.InputEmojiPanel
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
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
        val (room, longConnection) = enterRoom(server, mercury, requests) {
            if (it.requestURI.path in listOf("/sona/msg/send", "/sona/leave", "/chatroom/v1/chatroom/leave")) ok("true") else null
        }
        // Joined on the long connection: a message pushed to the room reaches its one connection (once joined).
        val pushed = """{"messageId":"m9","roomId":"s1","type":901,"data":"{\"content\":\"hi there\",\"nickname\":\"Guest\",\"uid\":\"u2\"}"}""".toByteArray()
        loopUntil { longConnection.push("r1", pushed) == 1 }

        room.findViewById<android.view.View>(R.id.tvChat).performClick()
        val panel = Robolectric.buildActivity(InputEmojiPanel::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        panel.findViewById<EditText>(R.id.etInput).setText("  ")
        panel.findViewById<android.view.View>(R.id.tvSend).performClick()
        loopFor(1_000)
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
