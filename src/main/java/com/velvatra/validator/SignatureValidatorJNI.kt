package com.velvatra.validator

/**
 * The library is loaded once, on first access. A missing library is rethrown as a RuntimeException
 * with the link error as its cause.
 */
object SignatureValidatorJNI {
    init {
        try {
            System.loadLibrary("velvatra_validator")
        } catch (e: UnsatisfiedLinkError) {
            throw RuntimeException("Failed to load velvatra_validator native library", e)
        }
    }
    
    /**
     * Native方法：验证签名是否有效
     * @param currentSignature 当前应用的签名（SHA-256十六进制字符串）
     * @param appType 应用类型
     * @return true表示签名有效，false表示签名无效
     */
    @JvmStatic
    external fun validateSignatureNative(currentSignature: String, appType: Int): Boolean

    /**
     * Native方法：生成加密签名
     * @param originalSignature 原始签名
     * @return 加密后的签名字符串，可能为null
     */
    @JvmStatic
    external fun generateEncryptedSignatureNative(originalSignature: String): String?
}
