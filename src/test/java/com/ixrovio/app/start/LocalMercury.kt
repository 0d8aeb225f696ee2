package com.ixrovio.app.start

import com.velvatra.avenger.base.HotfixQuickRedirect
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.chatroom.ChatRoom
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder
import com.velvatra.platform.mercury.server.MercuryServer
import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import java.net.BindException
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.rules.ExternalResource

/**
 * The long-connection stand-in (stubs' MercuryServer) on this machine (a test's @get:Rule; StartScreen starts one
 * with -Dserver): start() runs it at Mercury's port on the loopback address, points Mercury's host at it through
 * Misc.resolveHost's patch hook and restarts the app's main and chat-room tunnels, which then connect and handshake
 * with it. It stops after the test, the hook removed.
 */
class LocalMercury : ExternalResource() {

    companion object {
        /** Misc's class index and resolveHost's method index in PatchDispatcher. */
        private const val MISC_CLASS = 17353
        private const val RESOLVE_HOST = 3

        /** Resolves Mercury's host (Config.host()) to address through Misc.resolveHost's patch hook; null removes it. */
        fun resolveMercuryHost(address: String?) {
            if (address == null) return PatchDispatcher.removePatch(setOf(MISC_CLASS))
            PatchDispatcher.addPatch(mapOf(MISC_CLASS to object : HotfixQuickRedirect {
                override fun isSupported(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean) =
                    methodIndex == RESOLVE_HOST && args?.firstOrNull() == Config.host()

                override fun dispatch(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean): Any =
                    arrayListOf(address)
            }))
        }
    }

    var server: MercuryServer? = null
        private set
    private val accounts = mutableListOf<Account>()

    /**
     * Another account on the stand-in: a connection of its own, logged in as accId with the user-info push that
     * MercuryInit's login sends. send() sends it a command; received holds the bodies of the private messages
     * (SERVER_IM_P2P) that come to it. It closes after the test.
     */
    inner class Account(accId: String) {
        val received = CopyOnWriteArrayList<String>()
        private val group = NioEventLoopGroup(1)
        private val channel = Bootstrap().group(group).channel(NioSocketChannel::class.java).handler(object : ChannelInitializer<SocketChannel>() {
            override fun initChannel(ch: SocketChannel) {
                ch.pipeline().addLast(CustomMessageEncoder(), CustomMessageDecoder(4 shl 20, 3, 4, 1, 0, false), object : SimpleChannelInboundHandler<AccessMessage>() {
                    override fun channelRead0(ctx: ChannelHandlerContext, msg: AccessMessage) {
                        if (msg.subType == CommandEnum.SERVER_IM_P2P.command) received += String(msg.body)
                    }
                })
            }
        }).connect(server!!.address).sync().channel()

        init {
            accounts += this
            send(CommandEnum.CLIENT_PUSH, """{"type":"userinfo","data":{"accId":"$accId"}}""")
        }

        fun send(command: CommandEnum, body: String) {
            channel.writeAndFlush(AccessMessage().apply { type = 0xF5; subType = command.command; headers = arrayListOf(); this.body = body.toByteArray() }).sync()
        }

        fun close() {
            channel.close().syncUninterruptibly()
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS)
        }
    }

    fun start(log: (String) -> Unit = {}): MercuryServer {
        val server = MercuryServer(log)
        // Config.port() is 443 (binding it needs root, as CI runs); another run on this machine may hold it for a while.
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server.start(InetAddress.getLoopbackAddress().hostAddress, Config.port())
                break
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
        this.server = server
        resolveMercuryHost(server.address.address.hostAddress)
        // Tunnels started before the hook (the Application's, an earlier test's room) connect again now.
        Mercury.tunnel?.restart(true)
        ChatRoom.tunnel?.restart(true)
        return server
    }

    override fun after() {
        val server = server ?: return
        accounts.forEach { it.close() }
        resolveMercuryHost(null)
        server.stop()
        // The next test starts with the tunnel no longer logged in.
        loopUntil(5_000) { Mercury.status != TunnelStatus.HANDSHAKE_SUCCESS }
    }
}
