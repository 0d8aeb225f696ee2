/*
 * A Netty inbound handler that turns channel events into calls on the Socket's optional listeners;
 * a listener left null drops its event.
 */
package com.velvatra.mercury.library.socket.netty

import com.velvatra.mercury.library.socket.Socket
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.platform.mercury.common.domain.AccessMessage
import io.netty.channel.ChannelHandlerContext

/**
 * 把 channel 事件交给 Socket 的监听：激活/失效、收到消息（type 0 为 pong）、异常
 */
class ChannelInboundHandlerAdapter(private val socket: Socket) : io.netty.channel.ChannelInboundHandlerAdapter() {

    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
        socket.statusListener?.invoke(SocketStatus.ACTIVE)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        socket.statusListener?.invoke(SocketStatus.INACTIVE)
    }

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        // Anything other than an AccessMessage is passed on down the pipeline; AccessMessages stop
        // here.
        if (msg !is AccessMessage) {
            super.channelRead(ctx, msg)
            return
        }
        if (msg.type == 0) {
            socket.actionListener?.invoke()
        } else {
            socket.messageListener?.invoke(msg)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        socket.errorLogListener?.invoke("exceptionCaught", cause)
        // Closing the channel after reporting the error makes Netty fire channelInactive for an
        // active channel, so the status listener then gets INACTIVE.
        ctx.close()
    }
}
