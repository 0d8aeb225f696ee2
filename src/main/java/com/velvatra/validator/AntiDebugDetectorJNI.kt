/*
 * Declares JNI entry points for memory-dump, core-dump, debugger, ptrace, emulator and Frida
 * checks, all implemented in the velvatra_validator library. The initializer loads that library on
 * first access to the object, before any external function here can run.
 */
package com.velvatra.validator

import kotlin.jvm.JvmStatic

/**
 * 反调试检测器的JNI接口
 */
object AntiDebugDetectorJNI {
    
    init {
        try {
            System.loadLibrary("velvatra_validator")
        } catch (e: UnsatisfiedLinkError) {
            // Rethrowing makes first access to the object fail outright, instead of leaving later
            // native calls without a linked implementation.
            throw RuntimeException("Failed to load velvatra_validator native library", e)
        }
    }
    
    /**
     * 检测内存dump风险（native方法）
     */
    @JvmStatic
    external fun detectMemoryDumpRiskNative(): Boolean
    
    /**
     * 诊断内存dump风险（native方法）
     */
    @JvmStatic
    external fun diagnoseMemoryDumpRiskNative(): String
    
    /**
     * 防止core dump生成（native方法）
     */
    @JvmStatic
    external fun preventCoreDumpNative(): Boolean
    
    /**
     * 防止调试器附加（native方法）
     */
    @JvmStatic
    external fun preventDebuggerAttachNative(): Boolean
    
    /**
     * 检测模拟器环境（native方法）
     */
    @JvmStatic
    external fun detectEmulatorNative(): Boolean
    
    /**
     * 检测Frida框架（native方法）
     */
    @JvmStatic
    external fun detectFridaNative(): Boolean
    
    /**
     * 检测调试器附加（native方法）
     */
    @JvmStatic
    external fun detectDebuggerNative(): Boolean
    
    /**
     * 检测ptrace调试器（native方法）
     */
    @JvmStatic
    external fun detectPtraceDebuggerNative(): Boolean
}
