/*
 * Calls the native memory-dump check, logs a warning when it reports risk, and returns its Boolean
 * unchanged.
 */
package com.velvatra.validator

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 * 反调试检测器
 * 用于检测进程是否存在内存dump风险
 */
object AntiDebugDetector {
    
    private const val TAG = "AntiDebugDetector"
    
    /**
     * 检测内存dump风险
     * 检测过程中出现异常时返回 false
     */
    @JvmStatic
    fun detectMemoryDumpRisk(): Boolean {
        return try {
            val risk = AntiDebugDetectorJNI.detectMemoryDumpRiskNative()
            if (risk) {
                Log.w(TAG, "Memory dump risk detected!")
            }
            risk
        } catch (e: Exception) {
            Log.e(TAG, "Exception during memory dump risk detection", e)
            // A failed check reads as no risk, so callers cannot tell an error from a clean
            // result.
            false
        }
    }
}
