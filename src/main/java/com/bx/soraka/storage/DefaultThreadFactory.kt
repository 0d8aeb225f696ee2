/*
 * Creates non-daemon threads at normal priority, each named "Soraka DefaultThreadFactory" and
 * placed in the thread group of whichever thread built the factory. Each thread gets its own
 * handler that logs and prints any uncaught exception.
 */
package com.bx.soraka.storage

import com.bx.soraka.SorakaLog
import java.util.concurrent.ThreadFactory

/**
 * 提供默认的ThreadFactory
 */
internal class DefaultThreadFactory : ThreadFactory {

    private val threadGroup: ThreadGroup = Thread.currentThread().threadGroup

    override fun newThread(command: Runnable?): Thread {
        // A stack size of 0 lets the JVM choose. A new thread inherits daemon status and priority
        // from the thread creating it, so both are reset below.
        val thread = Thread(threadGroup, command, "Soraka DefaultThreadFactory", 0)
        if (thread.isDaemon) {
            thread.isDaemon = false
        }

        if (thread.priority != Thread.NORM_PRIORITY) {
            thread.priority = Thread.NORM_PRIORITY
        }

        thread.uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
            override fun uncaughtException(t: Thread?, e: Throwable?) {
                if (null != t && null != e) {
                    SorakaLog.error("Soraka", "Soraka Thread:[" + t.name + "] exception:[" + e.message + "]")
                    e.printStackTrace()
                }
            }
        }
        return thread
    }
}
