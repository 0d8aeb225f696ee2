/*
 * Uses the same scheme as ChatRoomThreadPool but keeps its own executor and thread-name prefix, so
 * tasks from the two pools never share threads. A single process-wide instance builds a
 * ThreadPoolExecutor on the first execute call and submits every later task to it. The factory
 * numbers each thread it creates.
 */
package com.elralix.chatroom.thread

import com.bx.soraka.trace.core.AppMethodBeat
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import kotlin.math.max
import kotlin.math.min

class ThreadPool private constructor() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(13399)
            ThreadPool().apply {
                AppMethodBeat.o(13399)
            }
        }
        val instance: ThreadPool
            get() {
                AppMethodBeat.i(13402)
                return instanceLazy.value.apply {
                    AppMethodBeat.o(13402)
                }
            }
    }

    private val processorCount = Runtime.getRuntime()
        .availableProcessors()
    /**
     * Examples: 4 processors give min(3, 3) = 3; 2 processors give min(2, 3) = 2.
     */
    private val corePoolSize = max(2, min(processorCount / 2 + 1, 3))   //限制在2-3
    /**
     * Examples: 4 processors give max(2, 6) = 6, and 32 give 16. With the unbounded queue below,
     * ThreadPoolExecutor adds a thread beyond the core size only when the queue refuses a task,
     * and this queue never refuses one.
     */
    private val maxPoolSize = max(processorCount / 2, 6)
    private val keepAliveSeconds = 30L
    private var executor: Executor? = null
    private val threadFactory = SThreadFactory()

    fun execute(runnable: Runnable) {
        AppMethodBeat.i(13405)
        // The null check and the creation share one lock, so concurrent first calls produce
        // exactly one executor. The executor is read after the lock is released, once it has been
        // assigned.
        synchronized(this) {
            if (executor == null) {
                executor = ThreadPoolExecutor(
                    corePoolSize,
                    maxPoolSize,
                    keepAliveSeconds,
                    TimeUnit.SECONDS,
                    LinkedBlockingQueue<Runnable>(),
                    threadFactory
                )
            }
        }
        // Excess tasks queue without limit rather than being rejected.
        executor!!.execute(runnable)
        AppMethodBeat.o(13405)
    }

    private class SThreadFactory : ThreadFactory {
        private val threadCounter: AtomicInteger

        init {
            AppMethodBeat.i(13404)
            threadCounter = AtomicInteger(1)
            AppMethodBeat.o(13404)
        }

        override fun newThread(r: Runnable): Thread {
            AppMethodBeat.i(13403)
            // Thread numbers start at 1 and increase for each thread this factory creates.
            return Thread(r, "Custom ThreadPool : ${this.threadCounter.getAndIncrement()}").apply {
                AppMethodBeat.o(13403)
            }
        }
    }


}
