package com.velvatra.validator

/**
 * 安全检测结果数据类
 */
data class SecurityCheckResult(
    val overall: Boolean = false,
    val signatureValid: Boolean = false,
    val noDebugger: Boolean = false, 
    val emulatorCheck: Boolean = false,
    val fridaCheck: Boolean = false,
    val memoryProtection: Boolean = false,
    val errorMessage: String = ""
)
