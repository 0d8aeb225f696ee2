/*
 * Describes one highlighted area of a guide: a rectangle in window coordinates, its padding and
 * its drawing style. A caller sets the rectangle from a view and sets padding in dp, which the
 * setters convert to pixels. setRectPadding then grows the rectangle by that padding. Each setter
 * that has a dispatch check skips the assignment entirely when the check reports supported.
 */
package com.velvatra.kassui.guide

import android.graphics.Rect
import android.graphics.RectF
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

import java.io.Serializable

class GuideBrightRect : Serializable {
    var brightRect: RectF = RectF()
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 0).isSupported) return

            AppMethodBeat.i(67317)
            field = value
            AppMethodBeat.o(67317)
        }
    /**
     * Uniform padding. The setter stores the ScreenUtil.dp2px result, so reads return pixels
     * rather than the dp value passed in. It applies only to sides whose own padding is zero.
     */
    var brightPadding: Int = 0
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 2).isSupported) return

            AppMethodBeat.i(67326)
            field = ScreenUtil.dp2px(value)
            AppMethodBeat.o(67326)
        }
    /**
     * Per-side paddings, also stored in pixels. A nonzero side value replaces the uniform padding
     * for that side instead of adding to it.
     */
    var brightPaddingLeft: Int = 0
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 3).isSupported) return

            AppMethodBeat.i(67330)
            field = ScreenUtil.dp2px(value)
            AppMethodBeat.o(67330)
        }
    var brightPaddingTop: Int = 0
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 4).isSupported) return

            AppMethodBeat.i(67333)
            field = ScreenUtil.dp2px(value)
            AppMethodBeat.o(67333)
        }
    var brightPaddingRight: Int = 0
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 5).isSupported) return

            AppMethodBeat.i(67338)
            field = ScreenUtil.dp2px(value)
            AppMethodBeat.o(67338)
        }
    var brightPaddingBottom: Int = 0
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 6).isSupported) return

            AppMethodBeat.i(67342)
            field = ScreenUtil.dp2px(value)
            AppMethodBeat.o(67342)
        }
    var brightUiStyle: BrightUiStyle = BrightUiStyle.RECTANGLE
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 17598, 7).isSupported) return

            AppMethodBeat.i(67350)
            field = value
            AppMethodBeat.o(67350)
        }
    var brightCorner = 0
    var isNeedBrightRing = false

    init {
        AppMethodBeat.i(67362)
        AppMethodBeat.o(67362)
    }

    fun setBrightView(view: View) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 17598, 1).isSupported) return

        AppMethodBeat.i(67320)
        brightRect = getRectFromView(view)

        AppMethodBeat.o(67320)
    }

    /**
     * Builds the view's bounds in window coordinates from its location and measured size. For
     * example, a view at (40, 300) measured 100 by 50 gives left 40, top 300, right 140 and bottom
     * 350. Before the view is measured its size reads as 0, which gives an empty rectangle.
     */
    fun getRectFromView(view: View): RectF {
        val result = PatchDispatcher.dispatch(arrayOf(view), this, false, 17598, 8)
        if (result.isSupported) {
            return result.result as RectF
        }

        AppMethodBeat.i(67356)
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val rect = Rect()
        rect.set(
            location[0],
            location[1],
            location[0] + view.measuredWidth,
            location[1] + view.measuredHeight
        )
        val rectF = RectF(rect)
        AppMethodBeat.o(67356)
        return rectF
    }

    /**
     * Mutates brightRect in place, so calling it again applies the padding again. Example: with
     * left 100, top 50, right 200, bottom 80, brightPadding 20, brightPaddingLeft 6 and the other
     * sides 0, the result is left 94, top 30, right 220, bottom 100.
     */
    fun setRectPadding() {
        if (brightPadding != 0 && brightPaddingLeft == 0) {
            brightRect.left -= brightPadding.toFloat()
        }
        if (brightPadding != 0 && brightPaddingTop == 0) {
            brightRect.top -= brightPadding.toFloat()
        }
        if (brightPadding != 0 && brightPaddingRight == 0) {
            brightRect.right += brightPadding.toFloat()
        }
        if (brightPadding != 0 && brightPaddingBottom == 0) {
            brightRect.bottom += brightPadding.toFloat()
        }
        if (brightPaddingLeft != 0) {
            brightRect.left -= brightPaddingLeft.toFloat()
        }
        if (brightPaddingTop != 0) {
            brightRect.top -= brightPaddingTop.toFloat()
        }
        if (brightPaddingRight != 0) {
            brightRect.right += brightPaddingRight.toFloat()
        }
        if (brightPaddingBottom != 0) {
            brightRect.bottom += brightPaddingBottom.toFloat()
        }
    }
}
