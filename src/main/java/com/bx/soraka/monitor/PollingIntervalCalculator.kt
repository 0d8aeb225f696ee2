/*
 * Computes polling delays that grow along the Fibonacci sequence times a base interval. It keeps
 * one counter for when scenes are active and another for when none are. Callers advance the
 * counter after each tick and reset it when a scene starts.
 */
package com.bx.soraka.monitor

import androidx.core.math.MathUtils

/**
 * @Description: 轮询间隔计算器
 */
class PollingIntervalCalculator(val defaultIntervalMs: Long,
                                val minIntervalMs: Long) {

    /**
     * 主场景计数器
     */
    @Volatile
    var mainCount: Int = 0

    /**
     * 子场景计数器
     */
    @Volatile
    var subSceneCount: Int = 0

    fun computeInterval(hasSubscene: Boolean, expectedIntervalMs: Long?): Long {
        val startMs = expectedIntervalMs ?: defaultIntervalMs
        // The upper bound is startMs itself, so the clamp can only raise startMs to the minimum.
        // For example, an expected 30000 with a minimum of 60000 gives 60000.
        val max = startMs
        val min = minIntervalMs

        // Counts 0, 1, 2, 3, 4 give 0, 1, 1, 2 and 3 times the base. With a base of 300000, count
        // 4 waits 900000 ms.
        return fibonacci(if (!hasSubscene) mainCount else subSceneCount,
            MathUtils.clamp(startMs, min, max))
    }

    fun fibonacci(index: Int, startMs: Long): Long {
        return when (index) {
            0 -> 0
            1 -> {
                startMs
            }
            else -> {
                fibonacci(index - 1, startMs) + fibonacci(index - 2, startMs)
            }
        }
    }

    /**
     * The flag picks which counter advances, matching the one computeInterval reads.
     */
    fun increment(hasSubscene: Boolean) {
        if (!hasSubscene) {
            mainCount++
        } else {
            subSceneCount++
        }
    }

    fun reset(hasSubscene: Boolean) {
        if (!hasSubscene) {
            mainCount = 0
        } else {
            subSceneCount = 0
        }
    }
}
