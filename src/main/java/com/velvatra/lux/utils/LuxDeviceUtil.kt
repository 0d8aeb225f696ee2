package com.velvatra.lux.utils

import com.velvatra.lux.utils.notchscreen.RomUtils

/**
 * 设备厂商判断：华为（含荣耀）及其系统版本
 */
object LuxDeviceUtil {

    @JvmStatic
    fun isHuawei(): Boolean = RomUtils.isHuaweiLikeRom()

    @JvmStatic
    fun isHuaweiDevice(): Boolean = isHuawei()

    /**
     * Only a system that reports an EMUI version has it checked.
     */
    @JvmStatic
    fun needCheckHwVersion(): Boolean = emuiVersion() > 0

    /**
     * 华为账号登录需要 EMUI 3.0 及以上
     */
    @JvmStatic
    fun isHwVersionSupported(): Boolean = emuiVersion() >= 3

    // "EmotionUI_10.0.0" gives 10; a missing property gives 0.
    private fun emuiVersion(): Int {
        return try {
            val value = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java).invoke(null, "ro.build.version.emui") as String?
            value?.substringAfter('_')?.substringBefore('.')?.toIntOrNull() ?: 0
        } catch (e: Exception) {
            0
        }
    }
}
