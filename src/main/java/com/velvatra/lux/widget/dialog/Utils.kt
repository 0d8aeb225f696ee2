/*
 * Helpers that change one view's horizontal placement inside a ConstraintLayout parent, or its top
 * or bottom padding. The constraint helpers copy the parent's current constraints, change only the
 * entries keyed by view.id, and apply the set back; if the parent is not a ConstraintLayout they
 * do nothing. The padding helpers keep the other three sides as they are. The weight, top-padding
 * and bottom-padding methods first let PatchDispatcher take the call and return early if it
 * reports support; otherwise they run their body between AppMethodBeat i and o calls that share
 * one number.
 */
package com.velvatra.lux.widget.dialog

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class Utils {

    companion object {

        @JvmStatic
        fun setWeightAndBias(view: View, weightVal: Float, biasVal: Float) {
            // When the dispatcher handles the call, the method returns before AppMethodBeat.i, so
            // no matching o call is owed.
            if (PatchDispatcher.dispatch(arrayOf(view, java.lang.Float.valueOf(weightVal), java.lang.Float.valueOf(biasVal)), this, false, 16690, 0).isSupported) return
            AppMethodBeat.i(73975)
            val parent = view.parent
            if (parent is ConstraintLayout) {
                // Copy the parent's constraints, set the view's weight and bias, then apply them back
                val constraintSet = ConstraintSet()
                constraintSet.clone(parent)
                // ConstraintLayout uses a horizontal weight only for views in a horizontal chain
                // whose width is match-constraint, so outside a chain only the bias changes the
                // layout.
                constraintSet.setHorizontalWeight(view.id, weightVal)
                constraintSet.setHorizontalBias(view.id, biasVal)
                constraintSet.applyTo(parent)
            }
            AppMethodBeat.o(73975)
        }

        /**
         * In a ConstraintLayout, makes the view widthPercent of the parent's width, placed at
         * bias across the free space (0 start, 0.5 centre, 1 end).
         */
        @JvmStatic
        fun setWidthPercentAndBias(view: View, widthPercent: Float, bias: Float) {
            val parent = view.parent
            if (parent is ConstraintLayout) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(parent)
                // A percent width takes effect only when the width is MATCH_CONSTRAINT, so this
                // must be set for the next line to matter; with widthPercent 0.8 and bias 0.5
                // between the parent's edges, the view fills 80% of the width and each side gets
                // 10%.
                constraintSet.constrainWidth(view.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainPercentWidth(view.id, widthPercent)
                constraintSet.setHorizontalBias(view.id, bias)
                constraintSet.applyTo(parent)
            }
        }

        /**
         * Spacing here is the view's own top padding, not a margin, so it moves the content inside
         * the view rather than the view itself.
         */
        @JvmStatic
        fun setTopSpacing(view: View, spacing: Int) = setPaddingTop(view, spacing)

        @JvmStatic
        fun setBottomSpacing(view: View, spacing: Int) = setPaddingBottom(view, spacing)

        @JvmStatic
        fun setPaddingBottom(view: View, endVal: Int) {
            if (PatchDispatcher.dispatch(arrayOf(view, Integer.valueOf(endVal)), this, false, 16690, 5).isSupported) return
            AppMethodBeat.i(73985)
            val currentPadding = view.paddingBottom
            // The comparison leaves the view alone when the value already matches, and the other
            // three sides are read back so that only the bottom changes.
            if (endVal != currentPadding) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, endVal)
            }
            AppMethodBeat.o(73985)
        }

        @JvmStatic
        fun setPaddingTop(view: View, endVal: Int) {
            if (PatchDispatcher.dispatch(arrayOf(view, Integer.valueOf(endVal)), this, false, 16690, 4).isSupported) return
            AppMethodBeat.i(73983)
            val currentPadding = view.paddingTop
            if (endVal != currentPadding) {
                view.setPadding(view.paddingLeft, endVal, view.paddingRight, view.paddingBottom)
            }
            AppMethodBeat.o(73983)
        }
    }
}
