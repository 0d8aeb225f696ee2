/*
 * This code rounds a view's corners with a ViewOutlineProvider and clipping, with the option to
 * leave one side square, and writes log messages under a fixed tag.
 */
package com.ixrovio.login.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DimenRes
import com.mivomex.common.util.ResourceUtil
import com.velvatra.util.log.LogUtil

object LoginUtil {

    /**
     * 视图设置圆角，范围通过 ViewOutlineProvider 设置。
     *
     * @param view            要设置圆角的视图
     * @param radius          圆角半径
     * @param hideRadiusSide  要去除圆角的边，取值为 1 - 4
     */
    fun easyRoundView(
        view: View?,
        @DimenRes radius: Int,
        hideRadiusSide: Int
    ) {
        if (view == null) return
        val radiusPx: Int = ResourceUtil.getDimensionPixelSize2(radius)
        val provider: ViewOutlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                var w = view.width
                var h = view.height
                // While the view has no size, the outline is left unset.
                if (w == 0 || h == 0) return
                var offsetX = 0
                var offsetY = 0
                /**
                 * 将对应一边移出视图范围，去除该边的圆角。
                 */
                when (hideRadiusSide) {
                    // To square one side, the rectangle pushes that side's corners past the view's
                    // edge; with a radius of 8 px and a width of 100, side 3 gives a rectangle
                    // from 0 to 108, so the right corners fall outside and are clipped away.
                    1 -> {
                        offsetX = 0 - radiusPx
                    }
                    2 -> {
                        offsetY = 0 - radiusPx
                    }
                    3 -> {
                        w += radiusPx
                    }
                    4 -> {
                        h += radiusPx
                    }
                    else -> {
                    }
                }
                outline.setRoundRect(offsetX, offsetY, w, h, radiusPx.toFloat())
            }
        }
        // Clipping is turned on only for a positive radius, and any hideRadiusSide outside 1 to 4
        // rounds all four corners.
        view.outlineProvider = provider
        //开始剪切
        view.clipToOutline = radiusPx > 0
    }

    fun logMessage(message: String?) {
        // A null message is logged as an empty string under the "xxq-login" tag.
        LogUtil.logWithTag("xxq-login", message ?: "")
    }
}
