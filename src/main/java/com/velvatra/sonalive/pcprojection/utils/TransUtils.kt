package com.velvatra.sonalive.pcprojection.utils

/**
 * 投屏帧头里的类型标记：true 写 1，false 写 0
 */
object TransUtils {

    fun booleanToByte(value: Boolean): Byte = if (value) 1 else 0
}
