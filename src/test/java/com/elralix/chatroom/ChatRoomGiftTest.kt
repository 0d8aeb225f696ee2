package com.elralix.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.UserRewardModel
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.gift.PresentPanel
import com.elralix.chatroom.main.gift.RewardGuestAdapter
import com.elralix.chatroom.ui.room.ChatRoomActivity
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopFor
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import java.util.Collections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A gift from a voice room's bottom bar: the panel lists the seat users as receivers, nothing is sent while none is
 * chosen, and with u4 chosen and Rose selected 赠送 posts chatroom/v1/chatroom/room/reward to u4 with Rose's id.
 * From a user card, the card's user is the receiver whatever else is tapped. The combo's next send carries the reward's
 * combo key.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomGiftTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()

    @get:Rule
    val mercury = LocalMercury()

    private val rewards = Collections.synchronizedList(mutableListOf<String>())

    @Test
    fun bottomBarGiftIsSentToTheChosenReceiver() {
        val room = enterRoom()
        room.findViewById<View>(R.id.ivGift).performClick()
        val (content, guests, gifts) = openedPanel(room)
        assertEquals(listOf("u3", "u4"), (guests.adapter as RewardGuestAdapter).data.map { it.uid })

        // No receiver chosen: 赠送 sends nothing.
        gifts.getChildAt(0).performClick()
        content.findViewById<View>(R.id.btnReward).performClick()
        loopFor(1_000)
        assertTrue(rewards.isEmpty())

        guests.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        content.findViewById<View>(R.id.btnReward).performClick()
        loopUntil { rewards.isNotEmpty() }
        assertEquals(1, rewards.size)
        val reward = JSONObject(rewards.single())
        assertEquals("[\"u4\"]", reward.getJSONArray("toUids").toString())
        assertEquals("1", reward.getString("giftId"))
    }

    @Test
    fun cardGiftIsSentToTheCardUser() {
        val room = enterRoom()
        // A user card's gift (DoricClickCallbackHandler) asks for the panel with that user.
        ChatRoomDriver.getInstance()!!.container!!.dispatchMessage(BoardMessage.MSG_GIFT_SHOW_USER, UserRewardModel("u4", null, "u4"))
        val (content, guests, _) = openedPanel(room)
        // The receiver is fixed: tapping another seat user changes nothing.
        guests.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        content.findViewById<View>(R.id.btnReward).performClick()
        loopUntil { rewards.isNotEmpty() }
        assertEquals(1, rewards.size)
        assertEquals("[\"u4\"]", JSONObject(rewards.single()).getJSONArray("toUids").toString())
    }

    @Test
    fun comboSendCarriesTheRewardsComboKey() {
        val room = enterRoom()
        room.findViewById<View>(R.id.ivGift).performClick()
        val (content, guests, gifts) = openedPanel(room)
        gifts.getChildAt(0).performClick()
        guests.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        content.findViewById<View>(R.id.btnReward).performClick()
        loopUntil { rewards.isNotEmpty() }
        // The first reward's answer starts the combo: its button shows in place of 赠送, and its send goes on with the
        // key that the reward answered.
        val btnCombo = content.findViewById<View>(R.id.btnCombo)
        loopUntil { btnCombo.isShown }
        assertFalse(content.findViewById<View>(R.id.btnReward).isShown)
        btnCombo.performClick()
        loopUntil { rewards.size == 2 }
        assertEquals("FIRST", JSONObject(rewards[0]).getString("doubleHitBehaviorKey"))
        val combo = JSONObject(rewards[1])
        assertEquals("k1", combo.getString("doubleHitBehaviorKey"))
        assertTrue(combo.getBoolean("isStartDoubleHit"))
    }

    private fun enterRoom(): ChatRoomActivity {
        // Room r1 with u3 (host) on seat 0 and u4 on seat 1, and the gifts Rose and Star.
        val (room, _) = enterRoom(server, mercury, mutableListOf()) { exchange ->
            when (exchange.requestURI.path) {
                "/chatroom/v1/chatroom/enter" -> ok("""{"roomId":"r1","roomNo":"1","roomTitle":"room","userModel":{"uid":"u1"},
                    "templateConfigVO":{"templateId":1,"seatConfigs":[{"seatIndex":"0","seatType":"5","seatUI":0,"rewardDesc":"主持"},
                    {"seatIndex":"1","seatType":"0","seatUI":0,"rewardDesc":"1麦"}]}}""")
                "/chatroom/room/info/load" -> ok("""{"version":1,"seatList":[{"isOpen":1,"seatIndex":"0","uid":"u3","userInfo":{"nickname":"u3"}},
                    {"isOpen":1,"seatIndex":"1","uid":"u4","userInfo":{"nickname":"u4"}}]}""")
                "/chatroom/gift/module" -> ok("""{"tabGifts":[{"tabId":1,"tabName":"礼物","giftList":[{"giftId":"1","giftTitle":"Rose","giftPrice":1,"tabId":1},
                    {"giftId":"10","giftTitle":"Star","giftPrice":10,"tabId":1}]}]}""")
                "/chatroom/v1/chatroom/room/reward" -> {
                    rewards += exchange.requestBody.readBytes().decodeToString()
                    ok("""{"giftId":"1","balance":"9","doubleHitBehaviorKey":"k1","subCharm":{"toUid":"u4","giftId":"1","amount":"1"}}""")
                }
                "/sona/msg/send", "/sona/leave", "/chatroom/v1/chatroom/leave" -> ok("true")
                else -> null
            }
        }
        loopUntil { ChatRoomDriver.getInstance()?.container?.getRoomInfoModel()?.seatList?.any { it.uid == "u4" } == true }
        return room
    }

    private fun openedPanel(room: ChatRoomActivity): Triple<View, RecyclerView, RecyclerView> {
        var panel: PresentPanel? = null
        loopUntil { panel = room.supportFragmentManager.fragments.filterIsInstance<PresentPanel>().firstOrNull(); panel != null }
        val content = panel!!.contentView
        val guests = content.findViewById<RecyclerView>(R.id.rvGuest)
        val gifts = { content.findViewById<RecyclerView>(R.id.rlvGifts) }
        loopUntil { guests.childCount == 2 && gifts()?.childCount ?: 0 > 0 }
        return Triple(content, guests, gifts()!!)
    }
}
