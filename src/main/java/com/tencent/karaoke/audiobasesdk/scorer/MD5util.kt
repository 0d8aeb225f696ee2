/*
 * Computes the MD5 digest of a string's bytes and returns it as lowercase hex, two characters per
 * byte, 32 in all. If no MD5 provider exists, the error is logged and null is returned.
 */
package com.tencent.karaoke.audiobasesdk.scorer

import com.tencent.karaoke.audiobasesdk.util.LogUtil

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * MD5加密
 */
object MD5util {
    private const val TAG = "MD5util"

    fun encodeMD5(content: String): String? {
        try {
            //拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入SHA-1,SHA-256
            val messageDigest = MessageDigest.getInstance("MD5")

            //输入的字符串转换成字节数组
            val inputByteArray = content.toByteArray()
            //inputByteArray是输入字符串转换得到的字节数组
            val resultByteArray = messageDigest.digest(inputByteArray)
            //字符数组转换成字符串返回
            val sb = StringBuffer()
            for (b in resultByteArray) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes ff instead of
                // ffffffff.
                val shaHex = Integer.toHexString(b.toInt() and 0xFF)
                // Single-digit values are zero-padded: 0x0a gives "a", which is written as "0a".
                if (shaHex.length == 1) {
                    sb.append("0").append(shaHex)
                } else {
                    sb.append(shaHex)
                }
            }
            return sb.toString() // 32 chars

        } catch (e: NoSuchAlgorithmException) {
            LogUtil.e(TAG, "md5 ", e)
        }
        return null
    }
}
