/*
 * Tests the collection list screen against a local server that answers one path with a page chosen
 * by the anchor in the query. The first case serves two pages that share a room and expects three
 * distinct rooms; the second serves an empty page and expects the empty text.
 */
package com.elralix.chatroom.home.collection

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.ChatRoomListModel
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.openRoute
import com.ixrovio.app.start.ok
import com.velvatra.adapter.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/**
 * The collected voice rooms: /chatRoomHome/collectionList opens the room list, which pages
 * through the room server by anchor; a short first page pulls the next one at once, rooms already
 * shown are not repeated, and with nothing collected the empty state says so.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionChatRoomActivityTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val queries = Collections.synchronizedList(mutableListOf<String>())
    /**
     * The server handler reads this on each request, so reassigning it changes the answers for the
     * next screen that is opened.
     */
    private var pages = mapOf<String, String>()

    @Test
    fun collectedRoomsArePagedWithoutRepeats() {
        server.serve("https://api.voiceroom.example") { exchange ->
            val query = exchange.requestURI.query.orEmpty()
            ok(if (exchange.requestURI.path == "/chatroom/v1/chatroom/home/tab/content/chatroom/new") {
                queries += query
                // The anchor picks the page: the first request is expected to send 0, and the next
                // one sends a1, taken from the first page's anchor field.
                pages[Regex("anchor=([^&]*)").find(query)?.groupValues?.get(1)]
            } else null)
        }

        // r2 is on both pages, so a list of three rooms rather than four shows that repeats are
        // dropped; end false on the first page allows the second request.
        pages = mapOf(
            "0" to """{"list":[${room("r1")},${room("r2")}],"anchor":"a1","end":false}""",
            "a1" to """{"list":[${room("r2")},${room("r3")}],"anchor":"a2","end":true}""")
        val activity = openCollection()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        loopUntil { queries.size >= 2 && rooms(list).size == 3 }
        // Only the tabId parameter of each query is compared, so anchor and any other parameters
        // do not affect this check.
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
        return openRoute<CollectionChatRoomActivity>(ARouter.getInstance().build("/chatRoomHome/collectionList"))
    }
}
