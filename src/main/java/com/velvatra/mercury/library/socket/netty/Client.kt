/*
 * Opens one TCP connection at a time with Netty and writes AccessMessages to it. The pipeline
 * comes from ChannelInitializer, and connect reports success or failure through its callback. The
 * one-thread event loop group is created on the first connect and reused by later connects until
 * close(true) shuts it down.
 */
package com.velvatra.mercury.library.socket.netty

import com.velvatra.mercury.library.socket.Socket
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.platform.mercury.common.domain.AccessMessage
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel

/**
 * Netty 客户端：建立 TCP 连接，收发 AccessMessage
 */
class Client(private val socket: Socket) {

    enum class Result {
        SUCCESS,
        FAIL
    }

    private var group: NioEventLoopGroup? = null

    @Volatile
    private var channel: Channel? = null

    fun connect(ip: String, port: Int, completed: (Result) -> Unit) {
        // Reuses the group left by close(false), so a reconnect does not start a new thread.
        val eventLoopGroup = group ?: NioEventLoopGroup(1).also { group = it }
        Bootstrap()
            .group(eventLoopGroup)
            .channel(NioSocketChannel::class.java)
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .handler(object : io.netty.channel.ChannelInitializer<Channel>() {
                override fun initChannel(ch: Channel) {
                    // Held from the channel's registration on: the connect can complete, and channelActive start
                    // the tunnel's handshake, before the listener below is added; close() reaches a connect in flight.
                    channel = ch
                    ChannelInitializer(socket).initPipeline(ch as SocketChannel)
                }
            })
            .connect(ip, port)
            .addListener(ChannelFutureListener { future ->
                if (future.isSuccess) {
                    completed(Result.SUCCESS)
                } else {
                    SocketLogger.log(socket, "connect $ip:$port failed: ${future.cause()?.message}")
                    completed(Result.FAIL)
                }
            })
    }

    /**
     * Dropped when there is no active channel.
     */
    fun send(message: AccessMessage) {
        val current = channel
        // A channel that exists but is not yet active, or no longer active, also drops the
        // message, leaving only a log line.
        if (current == null || !current.isActive) {
            SocketLogger.log(socket, "send dropped, channel not active")
            return
        }
        current.writeAndFlush(message)
    }

    fun close(shutdownGroup: Boolean) {
        channel?.close()
        channel = null
        // close(false) keeps the group for the next connect; close(true) shuts it down, and the
        // next connect builds a new one.
        if (shutdownGroup) {
            group?.shutdownGracefully()
            group = null
        }
    }
}
