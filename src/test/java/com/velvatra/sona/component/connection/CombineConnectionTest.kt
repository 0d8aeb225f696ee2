package com.velvatra.sona.component.connection

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.mercury.library.chatroom.ChatRoomInterface
import com.velvatra.mercury.library.chatroom.model.ChatRoomMessageModel
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.delegate.ConnectPluginDelegate
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.entity.MessageEntity
import com.velvatra.sona.plugin.observer.ConnectPluginObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A room's messages: the IM component that a room with the connect plugin creates is the combined
 * connection over a Mercury chat room; a message of this room reaches the plugin's observer once,
 * however often it arrives, one of another room doesn't, and releasing the component leaves the chat room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CombineConnectionTest {

    @Test
    fun roomMessagesReachThePluginOnce() {
        ARouter.init(RuntimeEnvironment.getApplication())
        val driver = RoomDriver()
        driver.provide(SonaRoomData().apply {
            roomId = "s1"
            imConfig = RoomInfo.IMConfig().apply {
                type = "MERCURY"
                module = "CHATROOM"
                imTypeList = arrayListOf(RoomInfo.ImType().apply { imType = "MERCURY" })
                imRoomId = mapOf("MERCURY" to "r1")
            }
        })
        driver.provide(UserData().apply { uid = "u1" })
        val delegate = ConnectPluginDelegate(driver)
        driver.addDelegate(delegate)
        val received = mutableListOf<MessageEntity>()
        delegate.setObserver(object : ConnectPluginObserver {
            override fun onConnected() {}
            override fun onDisconnect() {}
            override fun onError(code: Int) {}
            override fun onMessage(message: MessageEntity) {
                received.add(message)
            }
        })

        driver.createComponent(ComponentType.IM)
        assertTrue(driver.getConnectionComponent() is CombineConnection)
        val chatRoom = ChatRoomInterface.get("r1")!!
        fun deliver(json: String) = chatRoom.messageCallback!!.invoke(ChatRoomMessageModel(json.toByteArray(), "r1", false, null))
        deliver("""{"messageId":"m1","roomId":"s1","message":"hi"}""")
        deliver("""{"messageId":"m1","roomId":"s1","message":"hi"}""")
        deliver("""{"messageId":"m2","roomId":"other"}""")
        // The connection dispatches on its own thread and hands the message to the main thread.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)

        driver.releaseComponent(ComponentType.IM)
        assertNull(ChatRoomInterface.get("r1"))
    }
}
