package com.elralix.chatroom.home.collection

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.ChatRoomListModel
import com.elralix.net.ApiServiceManager
import com.facebook.soloader.SoLoader
import com.ixrovio.app.start.loopUntil
import com.sun.net.httpserver.HttpServer
import com.velvatra.adapter.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The collected voice rooms: /chatRoomHome/collectionList opens the room list, which pages
 * through the room server by anchor; a short first page pulls the next one at once, rooms already
 * shown are not repeated, and with nothing collected the empty state says so.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionChatRoomActivityTest {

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
    private val queries = Collections.synchronizedList(mutableListOf<String>())
    private var pages = mapOf<String, String>()

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun collectedRoomsArePagedWithoutRepeats() {
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.query.orEmpty()
            val result = if (exchange.requestURI.path == "/chatroom/v1/chatroom/home/tab/content/chatroom/new") {
                queries += query
                pages[Regex("anchor=([^&]*)").find(query)?.groupValues?.get(1)] ?: "null"
            } else "null"
            val body = """{"code":"8000","msg":"ok","result":$result}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.voiceroom.example", "http://localhost:${server.address.port}")

        pages = mapOf(
            "0" to """{"list":[${room("r1")},${room("r2")}],"anchor":"a1","end":false}""",
            "a1" to """{"list":[${room("r2")},${room("r3")}],"anchor":"a2","end":true}""")
        val activity = openCollection()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        loopUntil { queries.size >= 2 && rooms(list).size == 3 }
        assertEquals(listOf("tabId=10", "tabId=10"), queries.map { it.split("&").first { p -> p.startsWith("tabId") } })
        assertEquals(listOf("r1", "r2", "r3"), rooms(list))

        queries.clear()
        pages = mapOf("0" to """{"list":[],"anchor":"","end":true}""")
        val empty = openCollection()
        loopUntil { queries.isNotEmpty() && empty.findViewById<TextView>(R.id.tvEmpty)?.text == "暂无收藏" }
        assertEquals("暂无收藏", empty.findViewById<TextView>(R.id.tvEmpty).text.toString())
    }

    private fun room(id: String) = """{"roomId":"$id","roomNo":"$id","roomTitle":"room $id","onlineUserCount":1}"""

    private fun rooms(list: RecyclerView): List<String> =
        (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as ChatRoomListModel.RoomInfoModel).roomId }

    private fun openCollection(): CollectionChatRoomActivity {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/chatRoomHome/collectionList").navigation(app)
        var intent = shadowOf(app).nextStartedActivity
        loopUntil { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        assertEquals(CollectionChatRoomActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(CollectionChatRoomActivity::class.java, intent).setup().get()
    }
}
