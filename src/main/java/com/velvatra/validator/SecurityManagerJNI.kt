package com.velvatra.validator

import kotlin.jvm.JvmStatic

/**
 * 安全管理器JNI接口
 */
object SecurityManagerJNI {
    
    /**
     * Runs once, on first access to this object. Callers must handle null from the two nullable
     * SecurityCheckResult methods.
     */
    init {
        try {
            System.loadLibrary("velvatra_validator")
        } catch (e: UnsatisfiedLinkError) {
            // Every external method here then becomes uncallable, because the class never finishes
            // initializing.
            throw RuntimeException("Failed to load velvatra_validator native library", e)
        }
    }
    
    /**
     * 初始化安全模块
     */
    @JvmStatic
    external fun initializeSecurityNative()
    
    /**
     * 执行完整安全检测
     * @param signatureHex 签名hex字符串
     * @return 安全检测结果
     */
    @JvmStatic
    external fun performCompleteSecurityCheckNative(signatureHex: String): SecurityCheckResult?
    
    /**
     * 执行快速安全检测
     * @param signatureHex 签名hex字符串
     * @return 快速安全检测结果
     */
    @JvmStatic
    external fun performQuickSecurityCheckNative(signatureHex: String): SecurityCheckResult?
    
    /**
     * 执行运行时安全检测
     * @return 安全检测结果
     */
    @JvmStatic
    external fun performRuntimeSecurityCheckNative(): Boolean
    
    /**
     * 获取安全检测报告
     * @param signatureHex 签名hex字符串
     * @return 安全检测报告字符串
     */
    @JvmStatic
    external fun getSecurityReportNative(signatureHex: String): String
    
    /**
     * 检查是否为安全环境
     * @return 是否为安全环境
     */
    @JvmStatic
    external fun isSecureEnvironmentNative(): Boolean
    
    /**
     * 设置安全级别
     * @param level 安全级别
     */
    @JvmStatic
    external fun setSecurityLevelNative(level: Int)
}
