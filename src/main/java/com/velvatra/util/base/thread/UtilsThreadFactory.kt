package com.velvatra.util.base.thread

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names pool threads "name-1", "name-2", ... and gives them the priority.
 */
class UtilsThreadFactory(private val name: String, private val priority: Int) : ThreadFactory {

    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "$name-${count.incrementAndGet()}")
        thread.priority = priority
        return thread
    }
}
