package com.mivomex.common.util.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A small shared pool for background work.
 */
object XxqThreadExecutor {

    private val executor: ExecutorService = Executors.newFixedThreadPool(2)

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
