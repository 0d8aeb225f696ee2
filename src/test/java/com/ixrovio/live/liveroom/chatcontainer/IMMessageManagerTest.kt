/*
 * Both tests wire the same path: registerConsumer links IMMessageManager to IMSdk, an observer
 * collects the messages of every batch into one list, messages go in through IMSdk, and the main
 * looper is idled so that delivery on it has run before the asserts. The manager is reached as a
 * single shared object, so each test ends with release.
 */
package com.ixrovio.live.liveroom.chatcontainer

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMuteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live room's chat list: room messages handed to IMSdk reach the chat container's observers
 * through IMMessageManager, which keeps only the first of a run of enter notices and drops an
 * enter notice without a user name. A room notice pushed as a custom notification is parsed on the
 * way.
 */
@RunWith(RobolectricTestRunner::class)
class IMMessageManagerTest : OnJvmHost() {

    @Test
    fun roomMessagesReachTheChatListWithOneEnterNoticePerRun() {
        val shown = mutableListOf<CRoomMessage>()
        IMMessageManager.registerConsumer()
        IMMessageManager.addObserver(object : IMMessageManager.IMMessageObserver {
            // Only the batch's message list is kept and the Long beside it is ignored, so batches
            // are appended in the order they arrive.
            override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
                shown.addAll(data.second)
            }
        })
        fun enter(name: String) = CRoomEnterMessage().apply { username = name }
        IMSdk.getInstance().addLocalMessage(enter("a"))
        IMSdk.getInstance().addLocalMessage(enter("b"))
        IMSdk.getInstance().addLocalMessage(CRoomCommonMessage("hi"))
        IMSdk.getInstance().addLocalMessage(enter(""))
        shadowOf(Looper.getMainLooper()).idle()

        // Of the four sent, a stays as the first of the enter run, b is dropped as part of that
        // run, hi passes, and the nameless enter is dropped, so two remain: a, then hi.
        assertEquals(2, shown.size)
        assertEquals("a", (shown[0] as CRoomEnterMessage).username)
        assertTrue(shown[1] is CRoomCommonMessage)
        IMMessageManager.release()
    }

    @Test
    fun aMuteNoticeByAnAdminWhoIsNoSuperAdminReachesTheChatList() {
        val shown = mutableListOf<CRoomMessage>()
        IMMessageManager.registerConsumer()
        IMMessageManager.addObserver(object : IMMessageManager.IMMessageObserver {
            override fun onMessageComing(data: Pair<Long, List<CRoomMessage>>) {
                shown.addAll(data.second)
            }
        })
        // The notice arrives as a custom notification whose JSON names the muted user and an
        // operator flagged as admin, and it must come out of IMSdk as a single CRoomMuteMessage.
        IMSdk.getInstance().onCustomNotificationComing("10200", JSON.parseObject(
            """{"type":11301,"data":{"uid":"u3","username":"a","operatorUid":"u2","operatorName":"b","operatorIsAdmin":true}}"""))
        shadowOf(Looper.getMainLooper()).idle()

        val mute = shown.single() as CRoomMuteMessage
        assertTrue(mute.content.toString().contains("已被"))
        assertTrue(mute.content.toString().endsWith("b 禁言"))
        IMMessageManager.release()
    }
}
