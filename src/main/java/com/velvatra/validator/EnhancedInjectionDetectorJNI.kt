/*
 * Exposes native root, library-scan, realtime, full-scan, report and threat-count functions from
 * the velvatra_validator library, and wraps three of them for Kotlin callers. Each wrapper turns
 * an exception into a fallback value: descriptive text for the scan and the report, and zero for
 * the threat count. The library is loaded in the object's initializer, so it is in place on first
 * access to the object.
 */
package com.velvatra.validator

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 * 增强型注入检测器 JNI 接口
 * 
 * 提供增强型Native检测功能的Java层访问
 */
object EnhancedInjectionDetectorJNI {
    
    private const val TAG = "EnhancedInjectionDetectorJNI"
    
    /**
     * Logs success or failure, then rethrows on failure so first access to the object fails
     * instead of leaving the native methods unlinked.
     */
    init {
        try {
            System.loadLibrary("velvatra_validator")
            Log.d(TAG, "增强型检测器Native库加载成功")
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "增强型检测器Native库加载失败", e)
            throw RuntimeException("Failed to load velvatra_validator native library", e)
        }
    }
    
    /**
     * 检测Native层Root权限
     */
    @JvmStatic
    external fun nativeDetectRoot(): Boolean
    
    /**
     * 使能实时监控功能
     */
    @JvmStatic
    external fun nativeEnableRealtime(): Boolean
    
    /**
     * 执行完整安全扫描
     * @return 扫描报告字符串
     */
    @JvmStatic
    external fun nativeFullScan(): String
    
    /**
     * 获取安全检测报告
     */
    @JvmStatic
    external fun nativeGetReport(): String
    
    /**
     * 获取威胁数量
     */
    @JvmStatic
    external fun nativeGetThreatCount(): Int
    
    /**
     * 快速安全检测
     */
    @JvmStatic
    external fun nativeQuickCheck(): Boolean
    
    /**
     * 扫描系统库
     */
    @JvmStatic
    external fun nativeScanLibraries(): Int
    
    /**
     * 执行完整的增强型安全扫描
     * @return 完整的扫描报告，异常时返回异常描述
     */
    @JvmStatic
    fun performFullScan(): String {
        return try {
            // The fallback text has a fixed prefix plus the exception message; a null message is
            // interpolated as the text null.
            nativeFullScan()
        } catch (e: Exception) {
            Log.w(TAG, "完整扫描过程中发生异常", e)
            "检测异常: ${e.message}"
        }
    }
    
    /**
     * 获取详细的安全检测报告
     * @return 详细的安全检测报告，异常时返回异常描述
     */
    @JvmStatic
    fun getReport(): String {
        return try {
            nativeGetReport()
        } catch (e: Exception) {
            Log.w(TAG, "获取报告时发生异常", e)
            "报告获取异常: ${e.message}"
        }
    }
    
    /**
     * 获取威胁数量
     * @return 检测到的威胁数量，异常时返回 0
     */
    @JvmStatic
    fun getThreatCount(): Int {
        return try {
            nativeGetThreatCount()
        } catch (e: Exception) {
            Log.w(TAG, "获取威胁数量时发生异常", e)
            // Zero on failure cannot be told apart from a real count of zero.
            0
        }
    }
    
    /**
     * 安全报告
     */
    data class SecuritySummary(
        val isSafe: Boolean,
        val threatCount: Int,
        val hasXposed: Boolean,
        val hasFrida: Boolean,
        val hasSubstrate: Boolean,
        val hasAgent: Boolean,
        val hasDebugger: Boolean
    )
}
