/*
 * Turns inbound bytes into AccessMessage objects. decode first handles the single zero byte, which
 * needs no frame. For anything else, LengthFieldBasedFrameDecoder, set up with the constructor's
 * field offsets, waits until a whole frame is buffered, and parse then reads it. parse walks the
 * header chain, where each header names the type of the next, and keeps the bytes up to the
 * computed end as the body.
 */
package com.velvatra.platform.mercury.common.handler;

import com.velvatra.platform.mercury.common.domain.AccessMessage;
import com.velvatra.platform.mercury.common.domain.Header;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;
import com.velvatra.platform.mercury.common.util.CompressUtil;
import com.velvatra.platform.mercury.common.util.VarIntUtil;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Reads AccessMessages in the layout AccessMessage.writeTo writes: a single zero byte is a type-0
 * (heartbeat) message; otherwise type, flags, subType, a 4-byte length, the first header type, the
 * header chain and the body. A compressed body is unpacked.
 */
public class CustomMessageDecoder extends LengthFieldBasedFrameDecoder {

    public CustomMessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
                                int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        if (!in.isReadable()) {
            return null;
        }
        // Peeks without moving the reader index, so a nonzero first byte is left for the frame
        // decoder to read.
        if (in.getUnsignedByte(in.readerIndex()) == 0) {
            in.skipBytes(1);
            AccessMessage empty = new AccessMessage();
            empty.type = 0;
            return empty;
        }
        // Returns null until the whole frame has arrived; the buffered bytes wait for the next
        // call.
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            return parse(frame);
        } finally {
            // The frame returned by super.decode is owned here, so it is released even when parse
            // throws.
            frame.release();
        }
    }

    private AccessMessage parse(ByteBuf frame) throws Exception {
        AccessMessage msg = new AccessMessage();
        msg.type = frame.readUnsignedByte();
        msg.flags = frame.readUnsignedByte();
        msg.subType = frame.readUnsignedByte();
        msg.length = frame.readInt();
        // end counts from just after the length field, and the extra 1 covers the
        // first-header-type byte. Example: reader index 7 and length 10 give end 18.
        int end = frame.readerIndex() + 1 + msg.length;
        int headerType = frame.readUnsignedByte();
        List<Header> headers = new ArrayList<>();
        boolean compressed = false;
        while (headerType != NextHeaderEnum.EMPTY.getType() && frame.readerIndex() < end) {
            int nextType = frame.readUnsignedByte();
            int dataLength = VarIntUtil.readVarInt(frame);
            // Checks the length before allocating, so a header cannot claim more bytes than the
            // frame has left.
            if (dataLength < 0 || dataLength > frame.readableBytes()) {
                throw new CorruptedFrameException("invalid header length: " + dataLength);
            }
            byte[] data = new byte[dataLength];
            frame.readBytes(data);
            headers.add(new Header((byte) headerType, data));
            if (headerType == NextHeaderEnum.COMPRESS.getType()) {
                compressed = true;
            }
            headerType = nextType;
        }
        msg.headers = headers;
        // If the headers run past end, the body is empty instead of having a negative size.
        byte[] body = new byte[Math.max(0, end - frame.readerIndex())];
        frame.readBytes(body);
        // The body is decompressed only if some header in the chain had the COMPRESS type.
        msg.body = compressed ? CompressUtil.decompress(body) : body;
        return msg;
    }
}
