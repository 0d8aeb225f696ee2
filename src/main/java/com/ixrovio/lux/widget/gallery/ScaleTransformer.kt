/*
 * Shrinks ViewPager2 pages as they move away from the current page, from full size at position 0
 * down to minScale at -1 and 1 and beyond. The vertical pivot comes from gravity. The horizontal
 * pivot slides toward the edge that faces the current page, so a neighbouring page shrinks toward
 * the centre of the pager.
 */
package com.ixrovio.lux.widget.gallery

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * ViewPager2 过度动画，缩放
 *
 *
 * 使用 [android.view.Gravity]来设置缩放时候的中心点位置
 */
class ScaleTransformer : ViewPager2.PageTransformer {
    /**
     * 最小缩放比例, 取值范围 0.0f-1.0f, 默认0.85f
     */
    var minScale = 0.85f

    /**
     * 缩放时的重心, 可选值为 [Gravity.TOP], [Gravity.CENTER], [Gravity.BOTTOM]
     */
    var gravity = Gravity.CENTER

    /**
     * 回调函数
     */
    @SuppressLint("NewApi")
    override fun transformPage(view: View, position: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(view, java.lang.Float.valueOf(position)), this, false, 11824, 0).isSupported) return
        AppMethodBeat.i(82869);
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        //设置重心位置
        when (gravity) {
            // Only TOP and BOTTOM move the pivot to an edge; CENTER and any other value pivot at
            // half the height.
            Gravity.TOP -> view.pivotY = 0f
            Gravity.BOTTOM -> view.pivotY = height
            else -> view.pivotY = height / 2
        }

        view.pivotX = (width / 2).toFloat()
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.scaleX = minScale
            view.scaleY = minScale
            view.pivotX = width
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {      //[-1,0)
                // With minScale 0.85 and position -0.4, scale is 0.6 × 0.15 + 0.85 = 0.94 and
                // pivotX is width × (0.5 + 0.2) = 0.7 × width, reaching the right edge at -1.
                val scaleFactor = (1 + position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = width * (0.5f + 0.5f * -position)
            } else {     //[0,1]
                val scaleFactor = (1 - position) * (1 - minScale) + minScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // At position 0.4 this gives pivotX = 0.3 × width, falling to 0 at position 1, so
                // a page on the right shrinks toward its left edge.
                view.pivotX = width * ((1 - position) * 0.5f)
            }
        } else { // (1,+Infinity)
            // This page is way off-screen to the right.
            view.pivotX = 0f
            view.scaleX = minScale
            view.scaleY = minScale
        }
        AppMethodBeat.o(82869);
    }

    companion object
}
