/*
 * Encodes ints as little-endian base-128 varints in Netty buffers. varIntSize predicts the byte
 * count writeVarInt writes, and readVarInt reverses it. Example: 300 is written as 0xAC 0x02, size
 * 2.
 */
package com.velvatra.platform.mercury.common.util;

import io.netty.buffer.ByteBuf;

/**
 * 变长整数编码：每字节低 7 位存数据，最高位为 1 表示后面还有字节
 */
public class VarIntUtil {

    public static int varIntSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public static void writeVarInt(int value, ByteBuf out) {
        // The unsigned shift makes a negative value take five bytes, where a signed shift would
        // loop forever.
        while ((value & ~0x7F) != 0) {
            out.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }

    public static int readVarInt(ByteBuf in) {
        int value = 0;
        int shift = 0;
        // Reads at most five bytes, at shifts 0 to 28; a fifth byte that still has its high bit
        // set throws.
        while (shift < 32) {
            byte b = in.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
        throw new IllegalArgumentException("varint too long");
    }
}
