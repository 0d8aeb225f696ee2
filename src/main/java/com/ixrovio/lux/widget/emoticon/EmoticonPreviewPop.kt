/*
 * Shows an enlarged emoticon in a popup with a rounded background and a triangle pointer, placed
 * at the top of a target view. init styles the background, sets TOP gravity and replaces the
 * window background with a ColorDrawable that has no color set. Callers set the image with
 * setEmoticonUrl and place the popup with alignToTarget, which centers it on the target but clamps
 * it to a 12dp margin at either screen edge. In those two edge cases setTriangleOffset moves the
 * pointer so that it still sits over the target.
 */
package com.ixrovio.lux.widget.emoticon

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.widget.bubble.TriangleView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxF
import com.velvatra.lux.utils.resColor
import com.velvatra.popup.BasePopupWindow

class EmoticonPreviewPop(fragment: Fragment) : BasePopupWindow(fragment) {
    companion object {}

    override fun createContentView(): View {
        val result = PatchDispatcher.dispatch(arrayOf(), this, false, 11808, 3)
        if (result.isSupported) {
            return result.result as View
        }

        AppMethodBeat.i(81885);
        val contentView = createPopupById(R.layout.llux_emoticon_preview_pop)
        AppMethodBeat.o(81885);
        return contentView
    }

    init {
        AppMethodBeat.i(81887);
        findViewById<View>(R.id.vBg).background = LuxShapeBuilder()
            .corners(255, 12f.dpToPxF)
            .solidColor(R.color.lux_c12.resColor)
            .build()
        setPopupGravity(Gravity.TOP)
        setBackground(ColorDrawable())
        AppMethodBeat.o(81887);
    }

    fun setEmoticonUrl(emoticonUrl: String?) {

        if (PatchDispatcher.dispatch(arrayOf(emoticonUrl), this, false, 11808, 1).isSupported) {
            return
        }

        AppMethodBeat.i(81881);
        findViewById<YppImageView>(R.id.ivPreviewEmoticon).loadString(emoticonUrl)
        AppMethodBeat.o(81881);
    }

    /**
     * Assumes a popup width of 123dp. Example at 3x density (123dp = 369px, 12dp = 36px), target
     * 60px wide: at x 500 it is centered with offset -(369 - 60) / 2 = -154; at x 20, 20 + 30 <
     * 184 triggers the left case, giving 36; at x 1000 on a 1080px screen, 1080 - 1000 - 30 - 36 =
     * 14 < 184 triggers the right case, giving -(369 - 60 + 36) = -345.
     */
    fun alignToTarget(targetView: View) {
        if (PatchDispatcher.dispatch(arrayOf(targetView), this, false, 11808, 0).isSupported) {
            return
        }

        AppMethodBeat.i(81879);
        val arrowHalfWidth = targetView.width / 2
        val popWidthHalf = 123f.dpToPx / 2
        val xUserLocation = 12f.dpToPx

        val targetLocation = IntArray(2)
        targetView.getLocationOnScreen(targetLocation)

        // Default offset centers the popup over the target; the triangle keeps its layout position
        // in this case.
        var offsetX = -((123f.dpToPx - targetView.width) / 2)

        when {
            targetLocation[0] + arrowHalfWidth < popWidthHalf -> { //左侧超出

                offsetX = xUserLocation
                setTriangleOffset(
                    targetView = targetView,
                    offsetX = xUserLocation
                )
            }
            LuxScreenUtil.getScreenWidth() - targetLocation[0] - arrowHalfWidth - xUserLocation < popWidthHalf -> { // 右侧超出

                offsetX = -((123f.dpToPx - targetView.width + xUserLocation))
                setTriangleOffset(
                    targetView = targetView,
                    offsetX = offsetX
                )
            }
        }

        setOffsetX(offsetX)
        // Leaves a 3dp gap between the popup and the target.
        setOffsetY(3f.dpToPx)
        AppMethodBeat.o(81879);
    }
    /**
     * Pins the triangle to the popup's start edge with a margin of half the target's width minus
     * half the triangle's width minus offsetX; for the right-edge example (60px target, 30px
     * triangle, offset -345) that is 30 - 15 + 345 = 360. It reads measured widths, so both views
     * must already be measured.
     */
    fun setTriangleOffset(targetView: View, offsetX: Int) {

        if (PatchDispatcher.dispatch(arrayOf(targetView, offsetX), this, false, 11808, 2).isSupported) {
            return
        }

        AppMethodBeat.i(81883);
        val triangleView = findViewById<TriangleView>(R.id.triangleBottom)
        val triangleLeft = (targetView.measuredWidth / 2) - (triangleView.measuredWidth / 2) - offsetX

        (triangleView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            this.endToEnd = ConstraintLayout.LayoutParams.UNSET
            this.setMarginStart(triangleLeft)
            triangleView.requestLayout()
        }
        AppMethodBeat.o(81883);
    }
}
