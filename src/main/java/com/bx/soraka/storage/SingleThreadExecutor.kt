/*
 * Runs queued tasks one at a time on a single worker thread made by the given factory, with an
 * unbounded queue holding the backlog.
 */
package com.bx.soraka.storage

import com.bx.soraka.SorakaLog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class SingleThreadExecutor(threadFactory: ThreadFactory?) :
    ThreadPoolExecutor(1,
        1,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(),
        threadFactory,
        RejectedExecutionHandler { r, executor ->
            SorakaLog.error(
                "Soraka",
                "Task Rejected!!!Too Many Task!!!"
            )
        }
    )
