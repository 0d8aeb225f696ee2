/*
 * Thread pool whose shutdown and shutdownNow do nothing, so a shared cached pool stays usable
 * whatever a caller asks. shutdownNow returns an empty list and leaves queued tasks in place, and
 * rejections go to YppAbortPolicy unless another handler is passed.
 */
package com.velvatra.util.base.thread

import java.util.concurrent.BlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class YppThreadPoolExecutor(corePoolSize: Int, maximumPoolSize: Int, keepAliveTime: Long, unit: TimeUnit, workQueue: BlockingQueue<Runnable>, threadFactory: ThreadFactory, handler: RejectedExecutionHandler? = YppAbortPolicy()
) : ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler) {
    override fun shutdown() {
        //忽略关闭请求
    }

    override fun shutdownNow(): MutableList<Runnable> {
        //忽略关闭请求
        return mutableListOf()
    }
}
