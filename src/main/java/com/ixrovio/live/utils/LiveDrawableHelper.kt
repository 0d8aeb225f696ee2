/*
 * Builds GradientDrawable backgrounds in code: a dark panel rounded only at its top corners, and a
 * stroked, rounded selection frame.
 */
package com.ixrovio.live.utils

import android.graphics.drawable.GradientDrawable
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil

object LiveDrawableHelper {

    fun createTopRoundedBackground(): GradientDrawable {
        // dp2px returns whole pixels, so 16dp at density 3 gives 48.
        val radius = LuxScreenUtil.dp2px(16f).toFloat()
        return GradientDrawable().apply {
            setColor(ResourceUtil.getColor(R.color.live_F2111111))
            cornerRadii = floatArrayOf(
                radius, radius, // 左上角
                radius, radius, // 右上角
                0f, 0f,         // 右下角
                0f, 0f          // 左下角
            )
        }
    }

    /**
     * 选中礼物格子的背景：8dp 圆角、1dp 金色描边
     */
    fun createSelectedBackground(): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = LuxScreenUtil.dp2px(8f).toFloat()
            // 0xFFFFD100 is a Long literal because it exceeds Int range, and toInt keeps its 32
            // ARGB bits.
            setStroke(LuxScreenUtil.dp2px(1f), 0xFFFFD100.toInt())
        }
    }
}
