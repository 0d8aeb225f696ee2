package com.ixrovio.im.session

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.facebook.soloader.SoLoader
import com.ixrovio.app.start.loopUntil
import com.ixrovio.im.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

/**
 * A private chat: /p2p/entry opens the chat with the routed user; text typed in the input panel
 * goes to the message server for that user and shows in the conversation at once, and empty
 * text sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class P2PChatActivityTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val sent = Collections.synchronizedList(mutableListOf<String>())

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun typedTextIsSentToTheRoutedUserAndShown() {
        server.createContext("/") { exchange ->
            val request = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val result = if (exchange.requestURI.path == "/msg/message") {
                sent += request
                "\"srv-1\""
            } else "null"
            val body = """{"code":"8000","msg":"ok","result":$result}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val local = "http://localhost:${server.address.port}"
        listOf("https://api.chatbase.example", "https://api.liveapp.example", "https://gateway.liveapp.example")
            .forEach { ApiServiceManager.getInstance().apiDebugService.putHost(it, local) }

        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/p2p/entry").withString("uid", "u2").withString("accId", "acc2")
            .withString("name", "Bob").navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(P2PChatActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(P2PChatActivity::class.java, intent).setup().get()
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
