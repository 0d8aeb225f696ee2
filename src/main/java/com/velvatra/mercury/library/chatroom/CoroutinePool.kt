/*
 * Provides one shared coroutine scope whose dispatcher wraps a fixed pool of one thread, so
 * everything launched through it runs one task at a time on a single worker thread.
 */
package com.velvatra.mercury.library.chatroom

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * 默认线程池
 */
internal object CoroutinePool {

    /**
     * 固定个数的线程池
     */
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {
        // Starts at 1, so the first worker is named mercury-chatroom-1; a replacement thread
        // created by the pool would take the next number.
        private val threadCounter = AtomicInteger(1)
        override fun newThread(r: Runnable?): Thread {
            return Thread(r, "mercury-chatroom-" + threadCounter.getAndIncrement())
        }
    })

    /**
     * 单纯就是个scope方便使用
     */
    internal val scope = CoroutineScope(threadPool.asCoroutineDispatcher())
}
