/*
 * Builds fade animators for the sliding toast and holds its look in a Config. createAlphaAnimator
 * returns an unstarted ValueAnimator that writes each animated float straight into the view's
 * alpha. animateAlpha is a static entry point that calls it on a given instance, and
 * ToastAnimationListener uses it for show and hide. Config carries spacing, background, text size
 * and colour, padding and a line limit, with defaults from dp and resource lookups, and it defines
 * equals, hashCode and toString by hand over all eleven properties.
 */
package com.velvatra.lux.widget.snackbar

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.R
import com.velvatra.lux.utils.colorRes
import com.velvatra.lux.utils.dp
import com.velvatra.lux.utils.drawableRes

class LuxSlidingToast {

    fun createAlphaAnimator(start: Float, end: Float, view: View): ValueAnimator {
        val result = PatchDispatcher.dispatch(arrayOf(java.lang.Float.valueOf(start), java.lang.Float.valueOf(end), view), this, false, 16696, 5)
        if (result.isSupported) return result.result as ValueAnimator
        AppMethodBeat.i(74734)
        // No duration is set here, so ValueAnimator's default applies unless the caller sets one,
        // for example on the AnimatorSet that plays it.
        var animator: ValueAnimator = ValueAnimator()
        animator.setFloatValues(start, end)
        animator.addUpdateListener {
            // The cast to Float holds because only float values were given to the animator.
            val alphaVal = it.animatedValue as Float
            view.alpha = alphaVal
        }
        AppMethodBeat.o(74734)
        return animator
    }

    companion object {

        @JvmStatic
        fun animateAlpha(toast: LuxSlidingToast, from: Float, to: Float, view: View): ValueAnimator {
            AppMethodBeat.i(74742)
            // The also block closes the trace only after the animator has been built, and this
            // helper skips the PatchDispatcher check.
            return toast.createAlphaAnimator(from, to, view).also {
                AppMethodBeat.o(74742)
            }
        }
    }


    /**
     * Defaults are evaluated each time a Config is built, and JvmOverloads gives Java callers
     * constructors that omit trailing arguments; textSize pairs a TypedValue unit with its value,
     * for example DIP with 14.
     */
    class Config @JvmOverloads constructor(
            var topSpace: Int = dp(20),
            var leftMargin: Int = dp(20),
            var rightMargin: Int = dp(20),
            var background: Drawable? = drawableRes(R.drawable.lux_sliding_toast_shape_bg),
            var textSize: Pair<Int, Float> = Pair(TypedValue.COMPLEX_UNIT_DIP, 14F),
            @ColorInt var textColor: Int = colorRes(R.color.lux_c12),
            var paddingLeft: Int = dp(16),
            var paddingTop: Int = dp(10),
            var paddingRight: Int = dp(16),
            var paddingBottom: Int = dp(10),
            var maxLines: Int = 3
    ) {
        override fun equals(other: Any?): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf(other), this, false, 16693, 6)
            if (result.isSupported) return result.result as Boolean
            AppMethodBeat.i(74703)
            if (this === other) {
                AppMethodBeat.o(74703)
                return true
            }

            if (other !is Config) {
                AppMethodBeat.o(74703)
                return false
            }

            // background is compared with Drawable's equals, which the platform class inherits
            // from Object, so two configs match on it only when they hold the same instance.
            val equal = !(topSpace != other.topSpace ||
                    leftMargin != other.leftMargin ||
                    rightMargin != other.rightMargin ||
                    background != other.background ||
                    textSize != other.textSize ||
                    textColor != other.textColor ||
                    paddingLeft != other.paddingLeft ||
                    paddingTop != other.paddingTop ||
                    paddingRight != other.paddingRight ||
                    paddingBottom != other.paddingBottom ||
                    maxLines != other.maxLines)
            AppMethodBeat.o(74703)
            return equal
        }

        override fun hashCode(): Int {
            val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 16693, 5)
            if (patchResult.isSupported) return patchResult.result as Int
            AppMethodBeat.i(74700)
            // The hash uses the same eleven fields in declaration order, each step being 31 times
            // the running value plus the next field; for example topSpace 60 and leftMargin 60
            // give 31*60+60 = 1920 before rightMargin is folded in, and the Int arithmetic
            // silently wraps on overflow.
            var result = topSpace
            result = 31 * result + leftMargin
            result = 31 * result + rightMargin
            // A null background adds 0, which matches equals treating two null backgrounds as
            // equal.
            result = 31 * result + (background?.hashCode() ?: 0)
            result = 31 * result + textSize.hashCode()
            result = 31 * result + textColor
            result = 31 * result + paddingLeft
            result = 31 * result + paddingTop
            result = 31 * result + paddingRight
            result = 31 * result + paddingBottom
            result = 31 * result + maxLines
            AppMethodBeat.o(74700)
            return result
        }

        override fun toString(): String {
            val patchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 16693, 4)
            if (patchResult.isSupported) return patchResult.result as String
            AppMethodBeat.i(74698)
            // textSize prints as a Pair, so the default shows as (1, 14.0), with 1 being
            // COMPLEX_UNIT_DIP.
            var result = "Config(topSpace=$topSpace, leftMargin=$leftMargin, rightMargin=$rightMargin, background=$background, textSize=$textSize, textColor=$textColor, paddingLeft=$paddingLeft, paddingTop=$paddingTop, paddingRight=$paddingRight, paddingBottom=$paddingBottom, maxLines=$maxLines)"
            AppMethodBeat.o(74698)
            return result
        }
    }

}
