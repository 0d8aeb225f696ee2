package com.velvatra.android.doricdownload.downloader;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *  Holds per-key write locks and a pool of reusable locks for disk cache writes
 */
public class DiskCacheWriteLocker {
    /**
     * HashMap is not synchronized, so concurrent access to this map needs outside locking.
     */
    public final Map<String, WriteLock> writeLocks = new HashMap<>();
    public final WriteLockPool writeLockPool = new WriteLockPool();

    public static class WriteLock {
        public final Lock lock = new ReentrantLock();
    }

    public static class WriteLockPool {
        /**
         * Idle locks are kept here for reuse instead of allocating one per write.
         */
        public final Queue<WriteLock> locks = new ArrayDeque<>();
    }
}
