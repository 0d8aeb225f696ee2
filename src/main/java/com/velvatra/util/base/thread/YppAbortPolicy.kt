/*
 * Reports each refused task and its pool through Soraka instead of throwing, so the task is
 * dropped and execute returns normally.
 */
package com.velvatra.util.base.thread

import com.bx.soraka.Soraka
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

class YppAbortPolicy : RejectedExecutionHandler {
    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
        Soraka.instance.reportInfoWithContent("YppThreadPoolExecutor", "YppAbortPolicy", "YppThreadPool rejectedExecution", "Task $r rejected from $e")
    }
}
