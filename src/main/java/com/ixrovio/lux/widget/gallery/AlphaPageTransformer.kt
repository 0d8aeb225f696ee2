/*
 * Fades ViewPager2 pages by their offset from the current page. A page at position 0 is fully
 * opaque, its alpha falls linearly to minAlpha at -1 and at 1, and pages beyond that range stay at
 * minAlpha.
 */
package com.ixrovio.lux.widget.gallery

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import kotlin.jvm.JvmOverloads

/**
 * ViewPager2 透明度动画
 */
class AlphaPageTransformer @JvmOverloads constructor(private var minAlpha: Float = 0f) : ViewPager2.PageTransformer {
    /**
     * 回调函数
     */
    override fun transformPage(view: View, position: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(view, java.lang.Float.valueOf(position)), this, false, 11822, 0).isSupported) return
        AppMethodBeat.i(82858);
        if (position < -1) {
            view.alpha = minAlpha
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {      //[-1,0)
                // Example with minAlpha 0.2: position -0.5 gives 0.2 + 0.8 × 0.5 = 0.6, and the
                // [0,1] branch mirrors this for positive positions.
                view.alpha = minAlpha + (1 - minAlpha) * (1 + position)
            } else {     //[0,1]
                view.alpha = minAlpha + (1 - minAlpha) * (1 - position)

            }
        } else {
            view.alpha = minAlpha
        }
        AppMethodBeat.o(82858);
    }
}
