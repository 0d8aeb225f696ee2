/*
 * Runs all coroutines launched through scope on one shared worker thread, which a one-thread
 * executor supplies and names by a rising counter.
 */
package com.velvatra.mercury.library.tunnel.util

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutinePool {
    /**
     * Callers reach the object as CoroutinePool.instance.
     */
    @JvmField
    val instance: CoroutinePool = this

    /**
     * With one thread, coroutines in scope never run in parallel, though a suspended one may let
     * another run in between.
     */
    private val threadPool = Executors.newFixedThreadPool(1, object : ThreadFactory {
        // Starting at 1 makes the first thread mercury-netty-1.
        private val threadCount = AtomicInteger(1);
        override fun newThread(r: Runnable?): Thread {
            return Thread(r, "mercury-netty-${threadCount.getAndIncrement()}");
        }
    });

    val scope = CoroutineScope(threadPool.asCoroutineDispatcher());
}
