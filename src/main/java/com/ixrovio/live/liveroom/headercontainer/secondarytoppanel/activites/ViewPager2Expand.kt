/*
 * Animates a ViewPager2 to a page by feeding a ValueAnimator's progress into a fake drag, so the
 * caller chooses the scroll distance, duration and easing curve.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 滚动到第Index页
 * @receiver 滚动实体
 * @param index 滚动到页下标
 * ViewPager2 offset 默认是当前视图对象高度
 */
fun ViewPager2.smoothScrollToPage(
    index: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    offset: Int = height
) {
    AppMethodBeat.i(6614);
    var previousValue = 0
    val valueAnimator =
        ValueAnimator.ofInt(0, offset * (index - currentItem))
    valueAnimator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        // Each frame drags only the change since the last frame. The value is negated because
        // fakeDragBy moves toward later pages for negative values.
        val currentPxToDrag = (currentValue - previousValue).toFloat()
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {
            AppMethodBeat.i(6613);
            beginFakeDrag()
            AppMethodBeat.o(6613);
        }

        override fun onAnimationEnd(animator: Animator?) {
            AppMethodBeat.i(6613);
            endFakeDrag()
            AppMethodBeat.o(6613);
        }

        // Cancelling an Animator also calls onAnimationEnd afterwards, so the fake drag is still
        // ended.
        override fun onAnimationCancel(animator: Animator?) {
            AppMethodBeat.i(6613);
            AppMethodBeat.o(6613);
        }

        override fun onAnimationRepeat(animator: Animator?) {
            AppMethodBeat.i(6613);
            AppMethodBeat.o(6613);
        }
    })
    valueAnimator.interpolator = interpolator
    valueAnimator.duration = duration
    valueAnimator.start()
    AppMethodBeat.o(6614);
}
