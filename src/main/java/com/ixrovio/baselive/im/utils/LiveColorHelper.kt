/*
 * Maps message categories and VIP levels to display colors. Categories read color resources, and
 * VIP levels pick hex strings that are returned as they are or parsed to ARGB ints through
 * parseColorSafely, which falls back to a default instead of throwing.
 */
package com.ixrovio.baselive.im.utils

import android.graphics.Color
import com.ixrovio.baselive.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.util.base.ResourceUtils

/**
 * 描   述: 颜色辅助类
 */
object LiveColorHelper {

    fun getExcMsgColor(): Int = ResourceUtils.getColor(R.color.base_live_exc_msg_color)

    fun getSysMsgColor(): Int = ResourceUtils.getColor(R.color.base_live_sys_msg_color)

    fun getEntireNotifyColor(): Int = ResourceUtil.getColor(R.color.base_live_entire_notify)

    fun getWhiteColor(): Int = ResourceUtils.getColor(R.color.base_live_white)

    fun getMsgColor(): Int = ResourceUtils.getColor(R.color.base_live_msg_color)

    fun getDefaultMsgColor(): Int = ResourceUtils.getColor(R.color.base_live_msg_color)

    // VIP等级颜色映射
    fun getVipLevelColorHex(vipLevel: Int?): String {
        // Branches are tested top-down with strict greater-than, so 70 lands in the >50 branch, 45
        // in the >40 branch, and 40 or below gets the same string as null.
        return when {
            vipLevel == null -> "#BFFFFFFF" // 默认白色
            vipLevel > 70 -> "#F13CFF"
            vipLevel > 50 -> "#FFAED7"
            vipLevel > 40 -> "#FFD5B5"
            else -> "#BFFFFFFF"
        }
    }

    // VIP昵称背景颜色映射
    fun getVipGradientColors(vipLevel: Int?): IntArray {
        // A new array is built on each call, so callers may change it; entries 0 and 1 are the two
        // gradient ends. Levels above 50 and levels 31 to 50 overwrite both entries, and 30 or
        // less keeps the defaults.
        val defColor = intArrayOf(
            getColorOrDefault("#FFFFD000"),
            getColorOrDefault("#80E4B137")
        )
        if (vipLevel == null) return defColor

        if (vipLevel > 50) {
            defColor[0] = getColorOrDefault("#FFA600DA")
            defColor[1] = getColorOrDefault("#80FFB0B0")
        } else if (vipLevel > 30) {
            defColor[0] = getColorOrDefault("#FFFF6A32")
            defColor[1] = getColorOrDefault("#80FF8513")
        }
        return defColor
    }

    // 自定义颜色解析方法
    fun getColorOrDefault(
        colorHex: String?,
    ): Int {
        return parseColorSafely(colorHex, "#BFFFFFFF")
    }

    /**
     * 安全解析颜色字符串，仅解析以#开头的格式。
     *
     * @param colorString 颜色字符串
     * @param defaultColor 为空或解析失败时使用的默认颜色
     * @return 解析后的颜色值
     */
    fun parseColorSafely(colorString: String?, defaultColor: String): Int {
        // The default is parsed first, so a malformed defaultColor throws IllegalArgumentException
        // whatever colorString holds. Input without a leading # is rejected even though
        // Color.parseColor accepts names such as red.
        val parseColor = Color.parseColor(defaultColor)
        if (colorString.isNullOrEmpty()) {
            return parseColor
        }
        if (!colorString.startsWith("#")) {
            return parseColor
        }
        try {
            return Color.parseColor(colorString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 解析失败，返回默认颜色
        return parseColor
    }
}
