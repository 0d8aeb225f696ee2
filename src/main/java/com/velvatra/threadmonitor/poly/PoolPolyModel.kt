/*
 * Wraps a tracked executor for thread reports, holding it only through a weak reference so the
 * pool itself can still be collected. Every pool query re-reads that reference. Once the reference
 * is cleared, or when the executor is not a ThreadPoolExecutor, the counts drop to zero and the
 * text leaves out the pool details. The trace's unionKey is the key that groups models by where
 * they were created.
 */
package com.velvatra.threadmonitor.poly

import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import kotlin.math.max

class PoolPolyModel(
    private val threadPoolRef: WeakReference<ExecutorService>?,
    private val callTime: Long,
    private val keyCode: Int,
    private val callThreadId: Long,
    private val poolTrace: TraceModel?
) : IPolyModel {

    override fun keyCode(): Int {
        return keyCode
    }

    override fun callTime(): Long {
        return callTime
    }

    /**
     * Reports the larger of the live size and the core size, e.g. 2 live threads with corePoolSize
     * 4 gives 4.
     */
    override fun getRemainSize(): Int {
        val pool = threadPoolRef?.get()
        if (pool is ThreadPoolExecutor) {
            return max(pool.poolSize, pool.corePoolSize)
        }
        return 0
    }

    override fun isAlive(): Boolean {
        return ThreadInfoUtilImpl.isAlive(threadPoolRef?.get())
    }

    override fun key(): String {
        return poolTrace?.unionKey ?: "unknown"
    }

    /**
     * Formats as (keyCode, core, live) for a parent's Child list, or as (keyCode, null) when the
     * pool is gone.
     */
    override fun asChildValue(): String {
        val cache = threadPoolRef?.get()
        if (cache is ThreadPoolExecutor) {
            return "(" + keyCode + ", " + cache.corePoolSize + ", " + cache.poolSize + ")"
        } else {
            return "(" + keyCode + ", " + "null" + ")"
        }
    }

    override fun asChildCount(): Int {
        val cache = threadPoolRef?.get()
        if (cache is ThreadPoolExecutor) {
            return cache.poolSize
        } else {
            return 0
        }
    }

    /**
     * The scene name picks the format: item scenes add the pool settings and the full creation
     * trace, array scenes give a one-line summary, and any other scene gives an error text.
     */
    override fun string(scene: String): String {
        return when (scene) {
            "poolRemain_item", "allThread_item" -> {
                var result = callTime.toString() + " " + keyCode + " 线程池: " + key() + " 创建线程id: " + callThreadId
                val cache = threadPoolRef?.get()
                if (cache is ThreadPoolExecutor) {
                    result += (" allowsCoreThreadTimeOut: " + cache.allowsCoreThreadTimeOut()
                        + " corePoolSize: " + cache.corePoolSize
                        + " poolSize: " + cache.poolSize
                        + " completedTaskCount: " + cache.completedTaskCount)
                }
                result += " \n "
                // A null trace appends the literal text null.
                result += poolTrace?.trace
                result
            }
            "poolRemain_array", "allThread_array_time" ->
                callTime.toString() + " " + keyCode + " 线程池: " + key() + " getRemainSize: " + getRemainSize()
            "allThread_array_key_all" ->
                key()
            else ->
                "PoolPolyModel failed scene = $scene"
        }
    }
}
