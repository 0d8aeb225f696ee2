/*
 * Singleton holding an in-memory MonitorData list and a single-thread executor, so storage tasks
 * run one at a time in submission order.
 */
package com.bx.soraka.storage

import java.util.LinkedList
import java.util.concurrent.FutureTask

internal enum class SorakaDataCenter {

    INSTANCE;

    internal val monitorDataList = LinkedList<MonitorData>()

    private val singleThreadExecutor = SingleThreadExecutor(DefaultThreadFactory())

    internal fun addTask(runnable: DataRunnable) {
        singleThreadExecutor.execute(FutureTask(runnable, null))
    }
}
