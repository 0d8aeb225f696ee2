package com.velvatra.lux.utils.notchscreen

import android.os.Build

/**
 * Which maker's system the phone runs, from its build manufacturer and brand.
 */
object RomUtils {

    private fun manufacturer(): String = (Build.MANUFACTURER ?: "").lowercase()

    private fun brand(): String = (Build.BRAND ?: "").lowercase()

    fun isHuaweiRom(): Boolean = manufacturer() == "huawei"

    /**
     * Huawei's system on another brand of the maker's, such as Honor.
     */
    fun isHuaweiLikeRom(): Boolean = isHuaweiRom() || brand() == "honor" || manufacturer() == "honor"

    fun isOppoRom(): Boolean = manufacturer() == "oppo" || brand() == "oppo" || brand() == "realme"

    fun isMiRom(): Boolean = manufacturer() == "xiaomi" || brand() == "redmi"
}
