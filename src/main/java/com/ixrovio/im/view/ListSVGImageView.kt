package com.ixrovio.im.view

import android.content.Context
import android.util.AttributeSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 优化列表滑动的svga播放视图
 */
class ListSVGImageView: SVGAImageView {

    /**
     * False until a detach, so the first attach never calls startAnimation().
     */
    private var resumeOnAttach = false

    constructor(context: Context): super(context) {
        AppMethodBeat.i(24084)
        // Resources are kept after detach so a reattached list row can continue without reloading.
        clearsAfterDetached = false // 重要：View移除后不清理持有的绘制svg资源
        AppMethodBeat.o(24084)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        AppMethodBeat.i(24086)
        clearsAfterDetached = false // 重要：View移除后不清理持有的绘制svg资源
        AppMethodBeat.o(24086)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(24088)
        clearsAfterDetached = false // 重要：View移除后不清理持有的绘制svg资源
        AppMethodBeat.o(24088)
    }

    override fun onAttachedToWindow() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9991, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24080)
        super.onAttachedToWindow()
        // resume to draw canvas
        if (resumeOnAttach) {
            startAnimation()
        }
        AppMethodBeat.o(24080)
    }

    override fun onDetachedFromWindow() {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 9991, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(24082)
        // isAnimating() must run before super.onDetachedFromWindow(). Its result decides whether startAnimation() runs on
        // the next attach.
        resumeOnAttach = isAnimating() // pause to release use of canvas
        super.onDetachedFromWindow()
        AppMethodBeat.o(24082)
    }

}
