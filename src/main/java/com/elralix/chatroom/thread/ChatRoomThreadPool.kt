/*
 * Runs Runnables on one lazily built ThreadPoolExecutor through a process-wide instance. On its
 * first call, execute builds the executor under the instance lock and then hands every task to it.
 * Pool sizes come from the processor count, and SThreadFactory names the threads with a counter
 * that starts at 1.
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

class ChatRoomThreadPool private constructor() {
    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(13390)
            ChatRoomThreadPool().apply {
                AppMethodBeat.o(13390)
            }
        }
        val instance: ChatRoomThreadPool
            get() {
                AppMethodBeat.i(13393)
                return instanceLazy.value.apply {
                    AppMethodBeat.o(13393)
                }
            }
    }

    private val processorCount = Runtime.getRuntime()
        .availableProcessors()
    /**
     * Examples: 8 processors give min(5, 3) = 3, so 3. 1 or 2 processors give min(1 or 2, 3),
     * which max raises to 2.
     */
    private val corePoolSize = max(2, min(processorCount / 2 + 1, 3))   //限制在2-3
    /**
     * Examples: 8 processors give max(4, 6) = 6, and 16 give 8. The work queue is an unbounded
     * LinkedBlockingQueue, which never rejects an offer, so ThreadPoolExecutor never grows past
     * corePoolSize.
     */
    private val maxPoolSize = max(processorCount / 2, 6)
    /**
     * This timeout applies only to threads above the core size, because core threads are not
     * allowed to time out here.
     */
    private val keepAliveSeconds = 30L
    private var executor: Executor? = null
    private val threadFactory = SThreadFactory()


    fun execute(runnable: Runnable) {
        AppMethodBeat.i(13396)
        // Building the executor under the lock means two first callers cannot each create an
        // executor.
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
        // Once all core threads are busy, tasks wait in the unbounded queue.
        executor!!.execute(runnable)
        AppMethodBeat.o(13396)
    }

    private class SThreadFactory : ThreadFactory {
        private val threadCounter: AtomicInteger

        init {
            AppMethodBeat.i(13395)
            threadCounter = AtomicInteger(1)
            AppMethodBeat.o(13395)
        }

        override fun newThread(r: Runnable): Thread {
            AppMethodBeat.i(13394)
            // getAndIncrement gives 1 to the first thread, then 2, 3 and so on.
            return Thread(r, "Custom ChatRoomThreadPool : ${this.threadCounter.getAndIncrement()}").apply {
                AppMethodBeat.o(13394)
            }
        }
    }


}
