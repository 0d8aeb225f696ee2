package com.ixrovio.im.session

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.elralix.chatroom.usermanage.UserManageHelper
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.ixrovio.im.IMUtil
import com.ixrovio.im.R
import com.ixrovio.userinfo.bean.UserInfo
import com.mivomex.common.util.XYZUserInfoService
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.platform.mercury.common.global.CommandEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A private chat: /p2p/entry opens the chat with the routed user; text typed in the input panel
 * goes to the message server for that user and shows in the conversation at once, and empty
 * text sends nothing. On the long connection (its stand-in), a message that the other account sends shows in the
 * open chat, and a text typed in reply reaches that account.
 */
@RunWith(RobolectricTestRunner::class)
class P2PChatActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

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
        loopFor(1_000)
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
        loopFor(1_000)
        assertEquals(1, sent.size)
        assertEquals(shown + 1, list.adapter!!.itemCount)
    }

    @Test
    fun messageFromTheOtherAccountShowsAndTheReplyReachesIt() {
        server.serve("https://api.chatbase.example", "https://api.liveapp.example", "https://gateway.liveapp.example", "https://api.service.example") { exchange ->
            if (exchange.requestURI.path != "/msg/message") return@serve ok(null)
            // The message server hands the text on to the account of the user it is for (u2's is acc2).
            val text = JSON.parseObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            mercury.server!!.p2p(JSONObject(mapOf("sessionId" to "acc2", "fromAccId" to "n1", "clientMsgId" to text["messageTag"],
                "type" to text["type"], "content" to text["content"], "msgSetting" to JSONObject())))
            ok("\"srv-2\"")
        }
        AccountService.getInstance().login(UserInfo().apply { uid = "u1"; universeNo = "n1" }, LoginType.Login)
        // The login's listeners run in no set order, and those that run before the account cache's read the account
        // from before the login (Mercury's user-info push and the IM login skip then): once they have all run, the
        // stand-in starts, and the tunnel's handshake with it sends the push (the log shows the account). The IM
        // login is then made by the retry that the chat list and AutoLoginService make, and is done over the tunnel.
        loopUntil { XYZUserInfoService.getUniverseNo() == "n1" }
        val log = CopyOnWriteArrayList<String>()
        mercury.start { log += it }
        loopUntil { log.any { "\"accId\":\"n1\"" in it } }
        IMUtil.retryLoginIM(null)
        loopUntil { UserManageHelper.isIMLogined() }
        val other = mercury.Account("acc2")

        val activity = openRoute<P2PChatActivity>(ARouter.getInstance().build("/p2p/entry").withString("uid", "u2").withString("accId", "acc2"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_fragment_container) as P2PChatFragment
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.messageListView).adapter as MessageAdapter
        loopFor(1_000)
        val shown = adapter.data.size

        other.send(CommandEnum.CLIENT_IM_P2P, """{"sessionId":"n1","clientMsgId":"chat-1","fromAccId":"acc2","type":0,"content":"{\"msg\":\"hi there\"}","msgSetting":{},
            "source":1,"sessionType":0,"parentType":0}""")
        loopUntil { adapter.data.size > shown }
        assertEquals(listOf("hi there"), adapter.data.drop(shown).map { it.showContent })

        fragment.onSendText("hello")
        loopUntil { other.received.isNotEmpty() }
        assertEquals("{\"msg\":\"hello\"}", JSON.parseObject(other.received.single()).getString("content"))
    }

    @Test
    fun voiceWhoseUploadFailsIsReportedAsNotSent() {
        server.serve("https://api.chatbase.example", "https://api.liveapp.example", "https://gateway.liveapp.example", "https://gateway.service.example") { exchange ->
            if (exchange.requestURI.path == "/content/v2/unify/getToken") """{"code":"8001","msg":"busy","result":null}""" else ok(null)
        }

        val activity = openRoute<P2PChatActivity>(ARouter.getInstance().build("/p2p/entry").withString("uid", "u2").withString("accId", "acc2"))
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.message_fragment_container) as P2PChatFragment
        loopFor(1_000)
        val voice = Files.createTempFile("voice", ".wav").toFile().apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

        // The upload's token request fails, so the voice is never sent: the chat is told so.
        fragment.viewModel!!.sendVoice(voice.path, 3_000)
        loopUntil { fragment.viewModel!!.messageState.value != null }
        assertEquals(false, fragment.viewModel!!.messageState.value!!.success)
        voice.delete()
    }
}
