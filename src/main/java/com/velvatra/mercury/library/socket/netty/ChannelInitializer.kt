/*
 * Builds each new channel's pipeline for a Socket. Outbound messages go through the encoder, and
 * inbound bytes go through the frame decoder, capped at MAX_FRAME_LENGTH. They then reach the
 * inbound handler bound to this socket.
 */
package com.velvatra.mercury.library.socket.netty

import com.velvatra.mercury.library.socket.Socket
import com.velvatra.platform.mercury.common.handler.CustomMessageDecoder
import com.velvatra.platform.mercury.common.handler.CustomMessageEncoder
import io.netty.channel.Channel
import io.netty.channel.socket.SocketChannel

class ChannelInitializer(private val socket: Socket) : io.netty.channel.ChannelInitializer<Channel>() {
    fun initPipeline(ch: SocketChannel) {
        val pipeline = ch.pipeline()
        pipeline.addLast(CustomMessageEncoder())
        pipeline.addLast(CustomMessageDecoder(MAX_FRAME_LENGTH, 3, 4, 1, 0, false))
        pipeline.addLast(ChannelInboundHandlerAdapter(socket))
    }

    override fun initChannel(ch: Channel) {
        // The cast throws ClassCastException if a channel that is not a SocketChannel is passed
        // in.
        initPipeline(ch as SocketChannel)
    }

    companion object {
        /**
         * 1024 * 1024 * 4 = 4,194,304 bytes.
         */
        private const val MAX_FRAME_LENGTH = 1024 * 1024 * 4
    }
}
