package com.elralix.protocol.utils

import android.content.Context

/**
 * 预置协议文件的读取；文件内容是加密的，这里不提供解密，解密时抛出异常，调用方按无预置协议处理
 */
object AESDecrypt {

    /**
     * The bytes of the asset, or null when it is missing or unreadable.
     */
    fun readAssetBytes(context: Context, fileName: String): ByteArray? {
        return try {
            context.assets.open(fileName).use { it.readBytes() }
        } catch (e: Exception) {
            ProtocolLogger.error("AESDecrypt", "读取Assets文件失败: $fileName", e)
            null
        }
    }

    fun decrypt(data: ByteArray): String {
        throw UnsupportedOperationException("预置协议解密不可用")
    }
}
