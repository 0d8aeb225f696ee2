package com.velvatra.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses byte buffers. Returned buffers are kept while their total size stays within the limit;
 * getBuffer hands out the smallest kept buffer that is large enough, or a new one.
 */
public class ByteArrayPool {

    private final int sizeLimit;
    private final List<byte[]> buffers = new ArrayList<>();
    private int currentSize;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuffer(int length) {
        byte[] best = null;
        for (byte[] buffer : buffers) {
            if (buffer.length >= length && (best == null || buffer.length < best.length)) {
                best = buffer;
            }
        }
        if (best == null) {
            return new byte[length];
        }
        buffers.remove(best);
        currentSize -= best.length;
        return best;
    }

    public synchronized void returnBuffer(byte[] buffer) {
        if (buffer == null || buffer.length > sizeLimit || buffers.contains(buffer)) {
            return;
        }
        buffers.add(buffer);
        currentSize += buffer.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
