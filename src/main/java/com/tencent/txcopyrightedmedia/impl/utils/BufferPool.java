/*
 * Pools fixed-size byte buffers under one lock. acquire reuses an idle buffer or allocates a new
 * one, and gives it a fresh key from PlaylistParser.nextId. addInUse registers a buffer, findInUse
 * looks one up by key and drops it from the in-use list once its count falls to zero, and recycle
 * returns a buffer to the idle list.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class BufferPool {
    private final int bufferSize;
    public final List<PooledBuffer> idle = new ArrayList();
    public final List<PooledBuffer> inUse = new ArrayList();
    public final Object lock = new Object();

    public static final class PooledBuffer {
        public final byte[] data;
        public String key;
        /**
         * This class never increments the count; findInUse decrements it and removes the buffer at
         * 0 or below, so a buffer left at 0 goes to -1 and is removed on its first lookup.
         */
        public int refCount;

        private PooledBuffer(int size) {
            this.data = new byte[size];
        }

        /**
         * The byte argument is ignored; it only selects this public constructor.
         */
        public PooledBuffer(int size, byte unused) {
            this(size);
        }

        @Override
        public final boolean equals(Object object) {
            if (object instanceof PooledBuffer) {
                return TextUtils.equals(((PooledBuffer) object).key, this.key);
            }
            return false;
        }
    }

    public BufferPool(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public final PooledBuffer acquire() {
        PooledBuffer buf;
        synchronized (this.lock) {
            if (this.idle.size() > 0) {
                buf = (PooledBuffer) this.idle.remove(0);
            } else {
                buf = new PooledBuffer(this.bufferSize, (byte) 0);
            }
            // Every acquire assigns a new key, even to a reused buffer, so lookups by its old key
            // no longer match.
            buf.key = String.valueOf(PlaylistParser.nextId());
        }
        return buf;
    }

    public final int addInUse(PooledBuffer buffer) {
        synchronized (this.lock) {
            if (this.inUse.contains(buffer)) {
                // Returns -1 when a buffer with an equal key is already registered, and 0 after
                // adding.
                return -1;
            }
            this.inUse.add(buffer);
            return 0;
        }
    }

    public final PooledBuffer findInUse(String key) {
        synchronized (this.lock) {
            for (int i = 0; i < this.inUse.size(); i++) {
                PooledBuffer item = (PooledBuffer) this.inUse.get(i);
                if (TextUtils.equals(item.key, key)) {
                    item.refCount--;
                    if (item.refCount <= 0) {
                        this.inUse.remove(i);
                    }
                    return item;
                }
            }
            return null;
        }
    }

    public final void recycle(PooledBuffer buf) {
        synchronized (this.lock) {
            if (!this.idle.contains(buf)) {
                this.idle.add(buf);
            }
        }
    }
}
