/*
 * Applies a vertical stacking transform to ViewPager2 pages. A page within one step to the right
 * is lifted by its own height times its position. A page within one step to the left is lifted by
 * up to 102dp, fades toward 0.6 alpha and widens toward 1.1 scaleX. A page at exactly -1 is fully
 * hidden. Z translation and elevation of -position make pages further right draw beneath those to
 * their left.
 */
package com.ixrovio.playwith.pagetransformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil

class ImagePageTransformer : ViewPager2.PageTransformer{
    override fun transformPage(page: View, position: Float) {

        AppMethodBeat.i(44392)
        when {
            position.toDouble() >= 0 && position.toDouble() <= 1 -> {
                // 中间到最右边
                page.translationY = -page.height * position
            }
            position.toDouble() >= -1 && position.toDouble() < 0 -> {
                // 中间到最左边
                page.translationY = LuxScreenUtil.dp2px(102f) * position
            }
            else -> {
                page.translationY = 0f
            }
        }

        if (position.toDouble() >= -1 && position.toDouble() <= 0) {
            // At position -0.5, alpha becomes 0.8 and scaleX becomes 1.05.
            page.alpha = 1 + 0.4f * position
            page.scaleX = 1 - 0.1f * position
        } else {
            page.alpha = 1f
            page.scaleX = 1f
        }
        // This overrides the 0.6 alpha the formula gives at -1.
        if (position == -1.0f) {
            page.alpha = 0f
        }
        //解决层级问题
        page.translationZ = -position
        page.elevation = -position
        AppMethodBeat.o(44392)
    }
}
