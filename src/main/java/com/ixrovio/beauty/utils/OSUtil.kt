package com.ixrovio.beauty.utils

import android.content.Context
import android.os.Build
import android.os.Process

/**
 * 设备与应用的 CPU 位数
 */
object OSUtil {

    /** 应用进程是否以 64 位运行 **/
    @JvmStatic
    fun isApp64(context: Context?): Boolean {
        return Process.is64Bit()
    }

    /** CPU 是否支持 64 位 **/
    @JvmStatic
    fun isCpu64(): Boolean {
        return Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
    }
}
