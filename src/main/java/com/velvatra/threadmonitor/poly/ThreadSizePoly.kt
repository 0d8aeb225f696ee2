/*
 * Gives thread-count figures read from ThreadInfoUtilImpl and ThreadEntityCache, either as one
 * total or as a one-line summary. Each getter first asks PatchDispatcher with its own index and
 * returns the dispatched result when it is supported. Otherwise the getter wraps the real read in
 * AppMethodBeat.i and o using a matching id. The public getters call ThreadInfoUtilImpl.checkAlive
 * before reading the private counts. Because polyInfoSimple also reads allThreadSize, checkAlive
 * runs twice for each summary.
 */
package com.velvatra.threadmonitor.poly

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.threadmonitor.data.ThreadEntityCache
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl

/**
 * @desc: 线程数信息
 */
internal object ThreadSizePoly {

    /**
     * The total is the running single-thread count plus the pool size, not the pool running size;
     * 4 running singles and a pool size of 12 give 16.
     */
    val allThreadSize: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 1)
            if (result.isSupported) {
                return result.result as Int
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5169)
                ThreadInfoUtilImpl.checkAlive()
                val kotlinPatchPosition = singleRunningSize + poolSize
                AppMethodBeat.o(5169)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

    /**
     * This getter and the private ones below run no checkAlive of their own, so the public getters
     * call it before reading them.
     */
    private val poolSize: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 5)
            if (result.isSupported) {
                return result.result as Int
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5174)
                val kotlinPatchPosition = ThreadInfoUtilImpl.getPoolSize()
                AppMethodBeat.o(5174)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

    private val poolRunningSize: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 3)
            if (result.isSupported) {
                return result.result as Int
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5172)
                val kotlinPatchPosition = ThreadInfoUtilImpl.getPoolRunningSize()
                AppMethodBeat.o(5172)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

    /**
     * This count comes from ThreadInfoUtilImpl, unlike the first pool figure in polyInfoSimple,
     * which is read from ThreadEntityCache.poolCount.
     */
    private val poolCount: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 4)
            if (result.isSupported) {
                return result.result as Int
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5173)
                val kotlinPatchPosition = ThreadInfoUtilImpl.getPoolCount()
                AppMethodBeat.o(5173)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

    /**
     * This count is added to poolSize to form allThreadSize, and it is also printed alone in the
     * Single group.
     */
    private val singleRunningSize: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 2)
            if (result.isSupported) {
                return result.result as Int
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5171)
                val kotlinPatchPosition = ThreadInfoUtilImpl.getSingleRunningSize()
                AppMethodBeat.o(5171)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

    val polyInfoSimple: String
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 18043, 0)
            if (result.isSupported) {
                return result.result as String
            }
            val kotlinPatchPosition = run {
                AppMethodBeat.i(5168)
                ThreadInfoUtilImpl.checkAlive()
                // The first group lists the cached single and pool counts and then the live total.
                // With the values 5, 3, 16, 4, 3, 6 and 12, the full text reads "Peak: (5, 3, 16)
                // Single: (4) Pool: (3, 6, 12)".
                val tp0 = "Peak: (" + ThreadEntityCache.singleCount.get() + ", " + ThreadEntityCache.poolCount.get() + ", " + allThreadSize + ") "
                val tp1 = "Single: (" + singleRunningSize + ") "
                val tp2 = "Pool: (" + poolCount + ", " + poolRunningSize + ", " + poolSize + ")"
                val kotlinPatchPosition = tp0 + tp1 + tp2
                AppMethodBeat.o(5168)
                kotlinPatchPosition
            }
            return kotlinPatchPosition
        }

}
