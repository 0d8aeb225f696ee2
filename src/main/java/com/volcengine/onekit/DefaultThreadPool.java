/*
 * Thread pool with no core threads, no practical maximum and a hand-off queue: a task with no idle
 * thread available gets a new thread, and idle threads are not kept.
 */
package com.volcengine.onekit;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool
 */
public class DefaultThreadPool extends ThreadPoolExecutor {

    protected DefaultThreadPool() {
        super(0, Integer.MAX_VALUE, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }
}
