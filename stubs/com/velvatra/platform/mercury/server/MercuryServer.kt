// Stand-in for the Mercury long-connection server (the app's own backend, which can't be had): the app's frames (AccessMessage through CustomMessageEncoder/CustomMessageDecoder) on a local socket; handshake, ping, the IM channel's config, private messages and read receipts between the connected accounts, chat-room join/leave and room messages.
package com.velvatra.platform.mercury.server

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.group.DefaultChannelGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.util.concurrent.GlobalEventExecutor
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * A Mercury server on host:port. Each tunnel's handshake is answered (the tunnel is then HANDSHAKE_SUCCESS) and each
 * ping (a lone zero byte) gets its pong; the IM channel's config request (CLIENT_YUNXIN_CONFIG, which the IM login
 * polls over the main tunnel) gets this server's config: IM over Mercury, no NetEase login. A connection belongs to
 * the account of its user-info push (MercuryInit's login) until it logs out. A private message (CLIENT_IM_P2P, its
 * session the other account) is acked to its sender (SERVER_IM_RECEIVE_ACK, code 8000) and handed to the other
 * account's connections in the sender's session (SERVER_IM_P2P); a read receipt likewise (SERVER_IM_RECEIPT, op 0:
 * read up to now). A join puts the connection in the room and a leave takes it out, each answered with code 0 and the
 * room id in the CHATROOM header (as ChatRoom reads it); a room message or command, sent by a connection or by
 * push(), goes to every connection joined to that room. A connection that closes leaves its rooms. Each command
 * received is told to log.
 */
class MercuryServer(private val log: (String) -> Unit = {}) {

    private val group = NioEventLoopGroup(1)
    private val connections = DefaultChannelGroup(GlobalEventExecutor.INSTANCE)
    private val rooms = ConcurrentHashMap<String, MutableSet<Channel>>()
    private val accounts = ConcurrentHashMap<Channel, String>()
    private var server: Channel? = null

    val address: InetSocketAddress
        get() = server!!.localAddress() as InetSocketAddress

    /** Listens on host:port (throws as bind does when the address is taken). */
    fun start(host: String, port: Int): MercuryServer {
        server = ServerBootstrap()
            .group(group)
            .channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.pipeline().addLast(CustomMessageEncoder(), CustomMessageDecoder(MAX_FRAME_LENGTH, 3, 4, 1, 0, false), Connection())
                }
            })
            .bind(host, port).sync().channel()
        return this
    }

    /**
     * Sends body to every connection joined to the room: a room message (SERVER_CHATROOM_SEND, ChatRoom's
     * messageCallback) or, with command, a room command (SERVER_CHATROOM_SEND_SIGNAL, its notifyCallback). Returns
     * the number of connections it went to.
     */
    fun push(roomId: String, body: ByteArray, command: Boolean = false, ack: Boolean = false): Int {
        val members = rooms[roomId]?.toList().orEmpty()
        val subType = if (command) CommandEnum.SERVER_CHATROOM_SEND_SIGNAL else CommandEnum.SERVER_CHATROOM_SEND
        for (member in members) {
            member.writeAndFlush(message(subType, roomHeader(roomId, ack), body))
        }
        log("room $roomId: ${String(body)} to ${members.size}")
        return members.size
    }

    /**
     * Hands a private message (a MessageInstant, its session the receiving account) to that account's connections in
     * the sender's session (SERVER_IM_P2P), sent at time: one that a connection sent, or one that the message server
     * took (the private chat sends its texts to /msg/message).
     */
    fun p2p(instant: JSONObject, time: Long = System.currentTimeMillis()) {
        val to = instant.getString("sessionId")
        instant["sessionId"] = instant.getString("fromAccId")
        instant["serverMsgId"] = instant.getString("clientMsgId")
        instant["sendTime"] = time
        toAccount(to, message(CommandEnum.SERVER_IM_P2P, null, JSON.toJSONString(instant).toByteArray()))
    }

    fun stop() {
        server?.close()?.syncUninterruptibly()
        connections.close().awaitUninterruptibly()
        rooms.clear()
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly()
    }

    private inner class Connection : SimpleChannelInboundHandler<AccessMessage>() {

        override fun channelActive(ctx: ChannelHandlerContext) {
            connections.add(ctx.channel())
            super.channelActive(ctx)
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            rooms.values.forEach { it.remove(ctx.channel()) }
            accounts.remove(ctx.channel())
            super.channelInactive(ctx)
        }

        override fun channelRead0(ctx: ChannelHandlerContext, msg: AccessMessage) {
            if (msg.type == 0) {
                // Ping: a message of type 0 (one zero byte) is the pong too.
                ctx.writeAndFlush(AccessMessage())
                return
            }
            val body = msg.body ?: ByteArray(0)
            log("${ctx.channel().remoteAddress()} command ${msg.subType}: ${String(body)}")
            when (msg.subType) {
                CommandEnum.CLIENT_HAND_SHAKE.command ->
                    ctx.writeAndFlush(message(CommandEnum.SERVER_HAND_SHAKE, null, null))
                CommandEnum.CLIENT_YUNXIN_CONFIG.command ->
                    ctx.writeAndFlush(message(CommandEnum.SERVER_YUNXIN_CONFIG, null, JSON.toJSONString(JSONObject().apply {
                        this["useYx"] = 0
                        this["poll"] = IM_CONFIG_POLL
                        this["useMercury"] = true
                    }).toByteArray()))
                CommandEnum.CLIENT_PUSH.command -> {
                    val push = JSON.parseObject(String(body))
                    val user = push.getJSONObject("data")
                    if (push.getString("type") == "userinfo" && user != null) {
                        if (user.getBooleanValue("isLogout")) accounts.remove(ctx.channel()) else accounts[ctx.channel()] = user.getString("accId")
                    }
                }
                CommandEnum.CLIENT_IM_P2P.command -> {
                    val instant = JSON.parseObject(String(body))
                    val from = instant.getString("fromAccId")
                    val to = instant.getString("sessionId")
                    val time = System.currentTimeMillis()
                    ctx.writeAndFlush(message(CommandEnum.SERVER_IM_RECEIVE_ACK, null, JSON.toJSONString(JSONObject().apply {
                        this["code"] = "8000"
                        this["msg"] = "ok"
                        this["fromAccId"] = from
                        this["sessionId"] = to
                        this["clientMsgId"] = instant.getString("clientMsgId")
                        this["sendTime"] = time
                    }).toByteArray()))
                    if (instant.getIntValue("sessionType") == 0) p2p(instant, time)
                }
                CommandEnum.CLIENT_IM_RECEIPT.command -> {
                    val reader = accounts[ctx.channel()] ?: return
                    val receipt = JSON.parseObject(String(body))
                    if (receipt.getIntValue("imSessionType") == 0) {
                        toAccount(receipt.getString("sessionId"), message(CommandEnum.SERVER_IM_RECEIPT, null, JSON.toJSONString(JSONObject().apply {
                            this["sessionId"] = reader
                            this["op"] = 0
                            this["readTime"] = System.currentTimeMillis()
                        }).toByteArray()))
                    }
                }
                CommandEnum.CLIENT_CHATROOM_JOIN.command -> {
                    val roomId = JSON.parseObject(String(body)).getString("roomid")
                    rooms.getOrPut(roomId) { ConcurrentHashMap.newKeySet() }.add(ctx.channel())
                    ctx.writeAndFlush(message(CommandEnum.SERVER_CHATROOM_JOIN, roomHeader(roomId, false), result()))
                }
                CommandEnum.CLIENT_CHATROOM_LEAVE.command -> {
                    val roomId = JSON.parseObject(String(body)).getString("roomid")
                    rooms[roomId]?.remove(ctx.channel())
                    ctx.writeAndFlush(message(CommandEnum.SERVER_CHATROOM_LEAVE, roomHeader(roomId, false), result()))
                }
                CommandEnum.CLIENT_CHATROOM_SEND.command, CommandEnum.CLIENT_CHATROOM_SEND_SIGNAL.command -> {
                    val room = msg.headers.firstOrNull { it.type == NextHeaderEnum.CHATROOM.type } ?: return
                    val json = JSON.parseObject(String(room.data))
                    push(json.getString("roomid"), body, msg.subType == CommandEnum.CLIENT_CHATROOM_SEND_SIGNAL.command, json.getIntValue("ack") == 1)
                }
            }
        }
    }

    private fun toAccount(accId: String?, message: AccessMessage) {
        accounts.filterValues { it == accId }.keys.forEach { it.writeAndFlush(message) }
        log("to $accId: ${message.subType}")
    }

    private fun roomHeader(roomId: String, ack: Boolean) =
        Header(NextHeaderEnum.CHATROOM, JSON.toJSONString(JSONObject().apply {
            this["roomid"] = roomId
            this["ack"] = if (ack) 1 else 0
        }))

    private fun result() = JSON.toJSONString(JSONObject().apply {
        this["code"] = 0
        this["message"] = "ok"
    }).toByteArray()

    private fun message(command: CommandEnum, header: Header?, body: ByteArray?) = AccessMessage().apply {
        type = 0xF5
        subType = command.command
        headers = header?.let { arrayListOf(it) }
        this.body = body
    }

    companion object {
        /** The client's frame limit (ChannelInitializer). */
        private const val MAX_FRAME_LENGTH = 1024 * 1024 * 4

        /** Seconds after which the IM login asks for the config again. */
        private const val IM_CONFIG_POLL = 300
    }
}
