package com.velvatra.sona

import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.ixrovio.userinfo.bean.UserInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.mercury.library.chatroom.ChatRoomInterface
import com.velvatra.sona.plugin.ConnectPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A sona room (the app booted through its UniverseApplication): entering asks the server's
 * /sona/enter with the product as productCode, hands back the server's room id and starts the
 * room's connection on the chat room the server names; a room is entered once at a time, a
 * refused entry reports the server's code and leaves the room free, and leaving tells the server
 * and closes the chat room.
 */
@RunWith(RobolectricTestRunner::class)
class SonaRoomTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private val requests = mutableListOf<String>()
    private var enterAnswer = ""

    @Before
    fun setUp() {
        server.serve("https://api.service.example") { exchange ->
            val sent = exchange.requestBody.readBytes().decodeToString()
            if (exchange.requestURI.path.startsWith("/sona/")) {
                synchronized(requests) { requests.add(exchange.requestURI.path + " " + sent) }
            }
            if (exchange.requestURI.path == "/sona/enter") enterAnswer else ok("true")
        }
    }

    @Test
    fun enterStartsTheRoomsConnectionAndLeaveClosesIt() {
        enterAnswer = ok("""{"roomId":"s9","imConfig":{"type":"MERCURY",
            |"module":"CHATROOM","imTypeList":[{"imType":"MERCURY"}],"imRoomId":{"MERCURY":"r9"}}}""".trimMargin())
        // The room's chat room is joined as the signed-in user.
        AccountService.getInstance().login(UserInfo().apply { userId = "u9" }, LoginType.Login)
        val room = SonaRoom()
        room.addPlugin(ConnectPlugin::class.java)
        val result = Result()
        room.enterRoom("1001", SonaRoomProduct.LIVE, "", null, result)
        loopUntil { result.done }
        assertEquals("s9", result.roomId)
        assertTrue(requests.single().startsWith("/sona/enter"))
        assertTrue(requests.single().contains("\"bizRoomId\":\"1001\""))
        assertTrue(requests.single().contains("\"productCode\":\"LIVE\""))
        assertNotNull(ChatRoomInterface.get("r9"))

        val again = Result()
        room.enterRoom("1002", SonaRoomProduct.LIVE, "", null, again)
        assertEquals(50001, again.code)

        val left = Result()
        room.leaveRoom(left)
        loopUntil { left.done }
        assertEquals("s9", left.roomId)
        assertTrue(requests.last().startsWith("/sona/leave"))
        assertNull(ChatRoomInterface.get("r9"))
    }

    @Test
    fun aRefusedEntryReportsTheServersCodeAndFreesTheRoom() {
        enterAnswer = """{"code":"50016","msg":"full","result":null}"""
        val room = SonaRoom()
        val refused = Result()
        room.enterRoom("1001", SonaRoomProduct.LIVE, "", null, refused)
        loopUntil { refused.done }
        assertEquals(50016, refused.code)

        enterAnswer = ok("""{"roomId":"s2"}""")
        val retry = Result()
        room.enterRoom("1001", SonaRoomProduct.LIVE, "", null, retry)
        loopUntil { retry.done }
        assertEquals("s2", retry.roomId)
    }

    private class Result : SonaRoomCallback {
        var done = false
        var roomId: String? = null
        var code = 0

        override fun onSuccess(data: String?) {
            roomId = data
            done = true
        }

        override fun onFailed(code: Int, msg: String?) {
            this.code = code
            done = true
        }
    }
}
