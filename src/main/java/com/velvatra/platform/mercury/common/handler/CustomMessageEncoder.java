/*
 * Netty outbound stage that leaves the whole byte layout to AccessMessage.encode, writing into the
 * buffer Netty supplies. CustomMessageDecoder reads the result.
 */
package com.velvatra.platform.mercury.common.handler;

import com.velvatra.platform.mercury.common.domain.AccessMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes each AccessMessage in its wire layout (AccessMessage.encode).
 */
public class CustomMessageEncoder extends MessageToByteEncoder<AccessMessage> {

    @Override
    protected void encode(ChannelHandlerContext ctx, AccessMessage msg, ByteBuf out) {
        msg.encode(out);
    }
}
