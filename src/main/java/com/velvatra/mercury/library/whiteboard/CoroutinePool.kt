/*
 * Provides one shared coroutine scope for whiteboard work, backed by a pool with a single
 * dedicated thread. Coroutines launched there never run in parallel with each other.
 */
package com.velvatra.mercury.library.whiteboard

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

object CoroutinePool {

    // Single worker thread shared by all whiteboard coroutines
    private val threadPool: ExecutorService = Executors.newFixedThreadPool(1, object : ThreadFactory {
        // Starts at 1 and rises by one for each thread made, so names run mercury-whiteboard-1,
        // then -2 if the pool ever replaces its worker.
        val threadNumber: AtomicInteger = AtomicInteger(1)

        override fun newThread(r: Runnable?): Thread {
            // When the dispatcher reports the call as supported, its result is returned as the
            // thread and the default construction below is skipped.
            val patchResult = PatchDispatcher.dispatch(arrayOf(r), this, false, 17417, 0)
            if (patchResult.isSupported) {
                return patchResult.result as Thread
            }
            AppMethodBeat.i(51401);
            val temp = Thread(r, "mercury-whiteboard-" + threadNumber.getAndIncrement())
            AppMethodBeat.o(51401);
            return temp;
        }
    })

    /**
     * Every coroutine started from this scope shares the one worker thread, so blocking work here
     * delays all others.
     */
    val scope: CoroutineScope = CoroutineScope(threadPool.asCoroutineDispatcher())
}
