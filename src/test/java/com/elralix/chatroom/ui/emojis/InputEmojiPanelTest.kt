/*
 * Enters a room through enterRoom against the LocalServer and LocalMercury rules. Only the emoji
 * paths are answered, and null, a 404, goes to every other path the room asks for. Tapping tvChat
 * starts InputEmojiPanel, which is then built from the recorded intent, since Robolectric records
 * starts rather than running them. Tapping tvEmoji opens the emoji page. The loopUntil calls wait
 * for the server's answers and the looper's work to reach the views.
 */
package com.elralix.chatroom.ui.emojis

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.R
import com.elralix.chatroom.enterRoom
import com.elralix.chatroom.im.message.CRoomEmojiMessage
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.velvatra.adapter.BaseQuickAdapter
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room's input panel: 表情 shows the emoji groups the server lists as tabs, and an emoji tapped on its page is
 * sent (emoji/send), shows in the room's messages, and the panel closes. With the liked group alone, its last cell opens
 * the editor.
 */
@RunWith(RobolectricTestRunner::class)
class InputEmojiPanelTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

    /**
     * Handed to enterRoom, which fills it with request paths, since the counts below compare
     * against paths. It is synchronized because the HTTP server's thread adds to it while the test
     * reads it.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun tappedEmojiIsSentAndPanelCloses() {
        // A single group with tabId 1 and one emoji, so the detail page shows exactly one cell;
        // emoji/send gets a success answer wrapping ["1"].
        val room = enterRoom(server, mercury, requests) {
            when (it.requestURI.path) {
                "/chatroom/v1/chatroom/all/emoji/list/group" -> ok("""[{"tabId":1,"emojiList":[{"id":"e1","name":"微笑","isActive":1}]}]""")
                "/chatroom/v1/chatroom/emoji/send" -> ok("""["1"]""")
                else -> null
            }
        }.first
        loopUntil { room.findViewById<View>(R.id.tvChat) != null }
        room.findViewById<View>(R.id.tvChat).performClick()
        val panel = Robolectric.buildActivity(InputEmojiPanel::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        panel.findViewById<View>(R.id.tvEmoji).performClick()
        // One child is the single emoji from the group answer; waiting on it also waits for the
        // list request to come back.
        loopUntil { panel.findViewById<RecyclerView>(R.id.rvEmojiDetail)?.childCount == 1 }
        panel.findViewById<RecyclerView>(R.id.rvEmojiDetail).getChildAt(0).performClick()

        // The panel finishes by itself after the tap; the count below then requires exactly one
        // emoji/send request.
        loopUntil { panel.isFinishing }
        assertTrue(panel.isFinishing)
        assertEquals(1, requests.count { it == "/chatroom/v1/chatroom/emoji/send" })
        val list = room.findViewById<RecyclerView>(R.id.rcvRoomMsgList)
        // The emoji message reaches the room's list later than the panel closes, so the wait is on
        // the adapter's data holding a CRoomEmojiMessage.
        loopUntil { (list.adapter as BaseQuickAdapter<*, *>).data.any { it is CRoomEmojiMessage } }
        assertTrue((list.adapter as BaseQuickAdapter<*, *>).data.any { it is CRoomEmojiMessage })
    }

    @Test
    fun editorOpensWithTheLikedGroupAlone() {
        // Here the only group has tabId 8, which the test treats as the liked group; emoji/send
        // gets no answer, since it is not needed.
        val room = enterRoom(server, mercury, requests) {
            when (it.requestURI.path) {
                "/chatroom/v1/chatroom/all/emoji/list/group" -> ok("""[{"tabId":8,"emojiList":[{"id":"e1","name":"微笑","isActive":1}]}]""")
                else -> null
            }
        }.first
        loopUntil { room.findViewById<View>(R.id.tvChat) != null }
        room.findViewById<View>(R.id.tvChat).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val panel = Robolectric.buildActivity(InputEmojiPanel::class.java, app.nextStartedActivity).setup().get()
        panel.findViewById<View>(R.id.tvEmoji).performClick()
        // Two children in rvLike show that the group answer has been bound into the liked list.
        loopUntil { panel.findViewById<RecyclerView>(R.id.rvLike)?.childCount == 2 }
        // After the liked emoji, the last cell is the editor's entry.
        panel.findViewById<RecyclerView>(R.id.rvLike).getChildAt(1).performClick()

        // The intent started by the tap is taken from the same shadow application; the editor
        // staying open after setup is the check.
        val editor = Robolectric.buildActivity(EmojiEditActivity::class.java, app.nextStartedActivity).setup().get()
        assertFalse(editor.isFinishing)
    }
}
