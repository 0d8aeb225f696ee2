/*
 * Reads from a private duplicate of the buffer, so the caller's position and limit stay as they
 * were.
 */
package com.velvatra.animation.io;

import java.nio.ByteBuffer;

/**
 * 从 ByteBuffer 当前位置起读取数据，不改变传入 buffer 的位置
 */
public class ByteBufferReader implements Reader {

    private final ByteBuffer buffer;

    public ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer.duplicate();
        // The mark sits at the position the caller's buffer had at construction, and reset returns
        // to it.
        this.buffer.mark();
    }

    @Override
    public int read(byte[] dst, int offset, int count) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        int n = Math.min(count, buffer.remaining());
        buffer.get(dst, offset, n);
        return n;
    }

    @Override
    public void reset() {
        buffer.reset();
    }
}
