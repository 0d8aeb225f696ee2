/*
 * Animates a RoundRectIndicator between pages by running a ValueAnimator over a float page
 * position and passing each frame to indicator.updateRectPositions as a whole page plus a
 * fractional offset. animateToIndex reports the settling state and the selected page to the
 * indicator. It cancels any animation still running and restarts from that animation's current
 * value. The end listener then reports idle and clears the animator. The forward flag is written
 * before each animator starts and read by every frame, so offsets always follow the direction of
 * the current run.
 */
package com.ixrovio.playwith.indicator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.component.tab.NavigatorHelper

class RoundRectIndicatorHelper(val indicator: RoundRectIndicator) {
    init {
        AppMethodBeat.i(44386)
    }

    var duration: Int = 150
    var interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var currentIndex = 0
    private var animator: ValueAnimator? = null
    private var forward: Boolean = false
    private val animatorListener: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {

            AppMethodBeat.i(44379)
            dispatchScrollState(NavigatorHelper.SCROLL_STATE_IDLE)
            animator = null
            AppMethodBeat.o(44379)
        }
    }
    /**
     * Splits the animated value into a page and an offset. Forward from 2 to 3, a value of 2.4
     * gives page 2 and offset 0.4, and the final frame of 3.0 is stepped back to page 2 with
     * offset 1.0. Backward from 3 to 2, a value of 2.6 is bumped to page 3 with offset 0.4.
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->

        AppMethodBeat.i(44380)
        val value = animation.animatedValue as Float
        var position = value.toInt()
        if (!isForward() && animation.animatedFraction > 0) {
            position += 1
        }
        if (animation.animatedFraction >= 1.0f && isForward()) {
            position -= 1
        }
        val offset = if (isForward()) value - position else position - value
        // Folds the wrap position back into range. With a count of 5, a value of 5.0 maps to page
        // 0.
        position %= indicator.count
        indicator.updateRectPositions(position, indicator.count, offset, isForward())
        AppMethodBeat.o(44380)
    }

    init {
        AppMethodBeat.o(44386)
    }

    private fun dispatchScrollState(state: Int) {

        AppMethodBeat.i(44385)
        indicator.onPageScrollStateChanged(state)
        AppMethodBeat.o(44385)
    }

    private fun dispatchPageSelected(pageIndex: Int) {

        AppMethodBeat.i(44384)
        indicator.onPageSelected(pageIndex)
        AppMethodBeat.o(44384)
    }

    fun isForward(): Boolean {

        return forward
    }

    fun animateToIndex(selectedIndex: Int) {

        AppMethodBeat.i(44383)
        // Reselecting the current index dispatches nothing and leaves any running animation alone.
        if (currentIndex == selectedIndex) {
            AppMethodBeat.o(44383)
            return
        }
        // Settling is reported only when nothing is animating, so retargeting mid-run does not
        // report it twice.
        if (animator == null || !animator!!.isRunning) {
            dispatchScrollState(NavigatorHelper.SCROLL_STATE_SETTLING)
        }
        dispatchPageSelected(selectedIndex)
        var currentPositionData = currentIndex.toFloat()
        // 如果上次位置的动画还没完成，则凭空造出一个当前执行到的位置，并取消动画
        animator?.let { previous ->
            currentPositionData = previous.animatedValue as Float
            // The listeners are detached before cancel and end, so the abandoned run cannot report
            // idle between the two animations.
            previous.removeAllListeners()
            previous.removeAllUpdateListeners()
            previous.cancel()
            previous.end()
            animator = null
        }
        animator = ValueAnimator()
        var nextPositionData = selectedIndex.toFloat()
        // 在loop模式下，特殊处理首尾滑动时的位置变化
        if (indicator.count - 1 == currentIndex && selectedIndex == 0) {
            nextPositionData = indicator.count.toFloat()
        } else if (currentIndex == 0 && selectedIndex == indicator.count - 1) {
            currentPositionData = indicator.count.toFloat()
        }
        forward = nextPositionData >= currentPositionData
        animator?.setFloatValues(currentPositionData, nextPositionData)
        animator?.addUpdateListener(updateListener)
        animator?.addListener(animatorListener)
        animator?.interpolator = interpolator
        animator?.setDuration(duration.toLong())
        animator?.start()
        // Updated at start rather than at the end, so a call made during the animation compares
        // against the target.
        currentIndex = selectedIndex
        AppMethodBeat.o(44383)
    }
}
