package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.ixrovio.app.start.LocalMercury
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.application.UniverseApplication
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The long connection: the Application's MercuryInit starts the Mercury tunnel, which connects to
 * the host of its config (resolved here to the loopback address through the resolver's own patch point) and
 * sends its handshake with the device info that MercuryInit set; the server's handshake answer
 * makes the tunnel HANDSHAKE_SUCCESS, the state a room's Mercury connection waits for.
 */
@RunWith(RobolectricTestRunner::class)
class MercuryTunnelTest : OnJvmHost() {

    companion object {
        private lateinit var server: ServerSocket

        @BeforeClass
        @JvmStatic
        fun host() {
            // A tunnel that an earlier test's Application started (its host looked up without the
            // patch, then waiting out its error interval) is stopped: this test's Application starts a new one.
            // Run first, none runs yet, and stop() would reach for ARouter before any Application set it up.
            if (Mercury.running.get()) Mercury.stop()
            // Config.port() is 443: binding it on the loopback needs root, as CI runs.
            server = ServerSocket(Config.port(), 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 60_000 }
            LocalMercury.resolveMercuryHost(server.inetAddress.hostAddress)
        }

        @AfterClass
        @JvmStatic
        fun tearDown() {
            LocalMercury.resolveMercuryHost(null)
            server.close()
        }
    }

    @Test
    fun startedTunnelHandshakesWithTheConfiguredHost() {
        assertTrue(RuntimeEnvironment.getApplication() is UniverseApplication)
        // Tunnels left by earlier tests in this JVM (a chat room's, t 2) may connect too, and a
        // tunnel that resets its connection closes it early: such a connection is dropped and the
        // next one taken, for up to a minute.
        val end = System.currentTimeMillis() + 60_000
        var shookHands = false
        while (!shookHands && System.currentTimeMillis() < end) {
            val client = server.accept().apply { soTimeout = 10_000 }
            try {
                val handshake = generateSequence { readFrame(client) }.first { it.subType == CommandEnum.CLIENT_HAND_SHAKE.command }
                val body = JSON.parseObject(String(handshake.body))
                if (body.getIntValue("t") == 0) {
                    // MercuryInit.tryStart's device info: platform 2, app 30.
                    assertEquals(2, body.getIntValue("p"))
                    assertEquals(30, body.getIntValue("a"))
                    // The server's answer: type 0xf5, flags 0, SERVER_HAND_SHAKE, length 0, no header.
                    client.getOutputStream().write(byteArrayOf(0xf5.toByte(), 0, CommandEnum.SERVER_HAND_SHAKE.command.toByte(), 0, 0, 0, 0, 0))
                    val deadline = System.currentTimeMillis() + 5_000
                    while (!shookHands && System.currentTimeMillis() < deadline) {
                        shookHands = Mercury.status == TunnelStatus.HANDSHAKE_SUCCESS
                        Thread.sleep(10)
                    }
                }
            } catch (e: IOException) {
            }
            client.close()
        }
        assertTrue(shookHands)
    }

    /** One frame in the tunnel's layout: 7 bytes (type, flags, subType, length), then 1 + length. */
    private fun readFrame(client: Socket): AccessMessage {
        val input = DataInputStream(client.getInputStream())
        val head = ByteArray(7).also { input.readFully(it) }
        val rest = ByteArray(1 + Unpooled.wrappedBuffer(head).getInt(3)).also { input.readFully(it) }
        val channel = EmbeddedChannel(CustomMessageDecoder(4 * 1024 * 1024, 3, 4, 1, 0, false))
        channel.writeInbound(Unpooled.wrappedBuffer(head, rest))
        return channel.readInbound<AccessMessage>()!!
    }
}
