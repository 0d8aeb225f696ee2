/*
 * Shared holder of a main-thread Handler, one OkHttpClient and a lazily built thread pool on which
 * execute runs submitted tasks. The single instance sits in the nested Inner object, so it is
 * built when Inner is first accessed and reused after that.
 */
package com.velvatra.ceres.down

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

/**
 * 异步执行任务服务
 */
class CeresPreloadService private constructor() {

    companion object {
        val instance: CeresPreloadService
            get() {
                val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17118, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as CeresPreloadService
                }
                AppMethodBeat.i(170)
                val service = Inner.service
                AppMethodBeat.o(170)
                return service
            }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val mOKHttpClient: OkHttpClient = OkHttpClient.Builder()
            .build()
    private val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private var threadPool: ExecutorService? = null


    fun getHttpClient(): OkHttpClient {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17120, 4)
        if (patchResult.isSupported) {
            return patchResult.result as OkHttpClient
        }
        AppMethodBeat.i(185)
        val client = mOKHttpClient
        AppMethodBeat.o(185)
        return client
    }

    fun getMainHandler(): Handler = mainHandler

    fun getThreadPool(): ExecutorService? {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17120, 1)
        if (patchResult.isSupported) {
            return patchResult.result as ExecutorService?
        }
        AppMethodBeat.i(181)
        // This is double-checked creation. The outer check skips the lock once the pool exists.
        // The inner check, under the lock, stops two racing threads from each building a pool.
        if (threadPool == null) {
            synchronized(this) {
                if (threadPool == null) {
                    val cpuCount = Runtime.getRuntime().availableProcessors()
                    // Core size is cpuCount - 1, clamped to 2..4. For example, 8 CPUs gives min(7,
                    // 4) = 4, and 2 CPUs gives max(2, 1) = 2.
                    val coreSize = max(2, min(cpuCount - 1, 4))
                    val maxSize = 2 * cpuCount + 1
                    // ThreadPoolExecutor adds threads beyond coreSize only when the queue is full.
                    // An unbounded LinkedBlockingQueue never fills, so extra tasks wait in the
                    // queue rather than starting new threads.
                    threadPool = ThreadPoolExecutor(coreSize, maxSize, 0, TimeUnit.MILLISECONDS
                            , LinkedBlockingQueue())
                }
            }
        }
        val executorService: ExecutorService? = threadPool
        AppMethodBeat.o(181)
        return executorService
    }

    object Inner {
        val service: CeresPreloadService = CeresPreloadService()
    }

    fun execute(task: Runnable?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(task), this, false, 17120, 2).isSupported) {
            return
        }
        AppMethodBeat.i(183)
        // The first execute builds the pool if needed. A null task makes
        // ThreadPoolExecutor.execute throw NullPointerException.
        getThreadPool()!!.execute(task)
        AppMethodBeat.o(183)
    }
}
