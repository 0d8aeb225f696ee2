package com.ixrovio.live.liveroom.chatcontainer

import android.os.Looper
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live room's chat list: room messages handed to IMSdk reach the chat container's observers
 * through IMMessageManager, which keeps only the first of a run of enter notices and drops an
 * enter notice without a user name.
 */
@RunWith(RobolectricTestRunner::class)
class IMMessageManagerTest : OnJvmHost() {

    @Test
    fun roomMessagesReachTheChatListWithOneEnterNoticePerRun() {
        val shown = mutableListOf<CRoomMessage>()
        IMMessageManager.registerConsumer()
        IMMessageManager.addObserver(object : IMMessageManager.IMMessageObserver {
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

        assertEquals(2, shown.size)
        assertEquals("a", (shown[0] as CRoomEnterMessage).username)
        assertTrue(shown[1] is CRoomCommonMessage)
        IMMessageManager.release()
    }
}
