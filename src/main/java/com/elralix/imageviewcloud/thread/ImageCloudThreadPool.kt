/*
 * Runs submitted Runnables on one shared ThreadPoolExecutor that is created lazily. The single
 * instance comes from a synchronized lazy holder. The private constructor fixes the pool sizes and
 * a factory that names threads. On its first call, execute builds the executor with an unbounded
 * LinkedBlockingQueue, then passes each Runnable to it.
 */
package com.elralix.imageviewcloud.thread

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ImageCloudThreadPool {

    companion object {
        private val instanceLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ImageCloudThreadPool()
        }

        fun getInstance(): ImageCloudThreadPool {
            return instanceLazy.value
        }
    }

    private val corePoolSize: Int
    private val maximumPoolSize: Int
    private val keepAliveSeconds: Long
    private val coreCount = Runtime.getRuntime().availableProcessors()
    private var executor: Executor? = null

    //线程工厂
    private val threadFactory: ThreadFactory
    private constructor() {
        keepAliveSeconds = 30L
        // With 8 processors, min(5, 3) = 3 gives a core size of 3; with 2 processors, max(2,
        // min(2, 3)) = 2.
        corePoolSize = Math.max(2, Math.min(coreCount / 2 + 1, 3))
        // With 8 processors, max(4, 6) = 6; coreCount / 2 only exceeds 6 above 13 processors.
        maximumPoolSize = Math.max(coreCount / 2, 6)
        threadFactory = object : ThreadFactory{
            val threadNumber = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "Custom ImageCloudThreadPool : ${threadNumber.getAndIncrement()}")
            }
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two executors.
     */
    @Synchronized
    fun execute(runnable: Runnable) {
        if (executor == null) {
            executor = ThreadPoolExecutor(
                corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                LinkedBlockingQueue(), threadFactory
            )
        }
        executor!!.execute(runnable)
    }
}
