package com.ixrovio.im.session

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.im.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * A private chat: /p2p/entry opens the chat with the routed user; text typed in the input panel
 * goes to the message server for that user and shows in the conversation at once, and empty
 * text sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class P2PChatActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val sent = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun typedTextIsSentToTheRoutedUserAndShown() {
        server.serve("https://api.chatbase.example", "https://api.liveapp.example", "https://gateway.liveapp.example") { exchange ->
            val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            ok(if (exchange.requestURI.path == "/msg/message") {
                sent += request
                "\"srv-1\""
            } else null)
        }

        val activity = openRoute<P2PChatActivity>(ARouter.getInstance().build("/p2p/entry").withString("uid", "u2").withString("accId", "acc2")
            .withString("name", "Bob"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_fragment_container) as P2PChatFragment
        assertEquals("u2", fragment.p2pChatExt!!.uid)
        assertEquals("acc2", fragment.p2pChatExt!!.contactId)
        loopUntil(1_000) { false }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.messageListView)
        val shown = list.adapter!!.itemCount

        fragment.onSendText("hello there")
        loopUntil { sent.isNotEmpty() }
        assertEquals(1, sent.size)
        assertTrue(sent[0], sent[0].contains("u2") && sent[0].contains("hello there"))
        assertNotNull(fragment.viewModel!!.sendingMessage.value)
        assertEquals(shown + 1, list.adapter!!.itemCount)

        // Empty text builds no message: nothing goes out and nothing is shown.
        fragment.onSendText("")
        loopUntil(1_000) { false }
        assertEquals(1, sent.size)
        assertEquals(shown + 1, list.adapter!!.itemCount)
    }
}
