/*
 * Runs submitted tasks on one of two lazily created thread pools, a fixed pool of six threads or a
 * cached pool, chosen by the caller. Each task is wrapped so that a worker thread is renamed with
 * its id the first time it runs a task from this executor.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public ExecutorService cachedPool;
    public ExecutorService fixedPool;
    private final Object lock = new Object();
    /**
     * Once false, submit refuses every task and returns false.
     */
    public boolean running = true;
    /**
     * Ids of threads already renamed; guarded by lock and never cleared.
     */
    private final Set<Long> threadIds = new HashSet<Long>();

    public static Object getLock(TaskExecutor taskExecutor) {
        return taskExecutor.lock;
    }

    public static Set getThreadIds(TaskExecutor taskExecutor) {
        return taskExecutor.threadIds;
    }

    // n selects the pool: 0 for the fixed pool, 1 for the cached pool
    public final boolean submit(final Runnable runnable, int n) {
        // Locks on the class rather than the instance, so submits from all executors run one at a
        // time, and the lazy pool creation cannot run twice.
        synchronized (TaskExecutor.class) {
            if (!this.running) {
                return false;
            }
            if (this.fixedPool == null) {
                this.fixedPool = Executors.newFixedThreadPool(6);
            }
            if (this.cachedPool == null) {
                this.cachedPool = Executors.newCachedThreadPool();
            }
            Runnable task = new Runnable(){

                @Override
                public final void run() {
                    long threadId = Thread.currentThread().getId();
                    boolean added;
                    Object lock = TaskExecutor.getLock(TaskExecutor.this);
                    synchronized (lock) {
                        added = TaskExecutor.getThreadIds(TaskExecutor.this).add(threadId);
                    }
                    // add returns false for an id that is already present, so each thread is
                    // renamed once, for example ame-threadpool-42 for id 42.
                    if (added) {
                        Thread.currentThread().setName("ame-threadpool-" + String.valueOf(threadId));
                    }
                    runnable.run();
                }
            };
            // true means queued, not run; an unknown n or a rejected submission returns false and
            // queues nothing.
            try {
                ExecutorService executorService;
                switch (n) {
                    case 0: {
                        executorService = this.fixedPool;
                        break;
                    }
                    case 1: {
                        executorService = this.cachedPool;
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                executorService.submit(task);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return false;
            }
            return true;
        }
    }

}
