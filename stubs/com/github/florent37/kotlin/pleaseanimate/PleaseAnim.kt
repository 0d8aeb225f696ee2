// Stand-in for kotlin-please-anim (florent37): view expectations animated together by one ValueAnimator, with start/end actions, a start delay and chained steps.
package com.github.florent37.kotlin.pleaseanimate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import com.github.florent37.kotlin.pleaseanimate.core.Expectations

/**
 * Each step drives its views with one ValueAnimator from 0 to 1, capturing their state when it
 * starts and running the next step when it ends. The interpolator passed to i for one view is not
 * used, so every view follows its step's interpolator. A step that has run once never runs again,
 * because its started flag is never cleared.
 */
fun please(duration: Long = 300L, interpolator: TimeInterpolator? = null, animation: PleaseAnim.() -> Unit): PleaseAnim =
    PleaseAnim(duration, interpolator).apply(animation)

class PleaseAnim(private val duration: Long = 300L, private val interpolator: TimeInterpolator? = null) {
    private val expectations = ArrayList<Expectations>()
    private val startActions = ArrayList<(PleaseAnim) -> Unit>()
    private val endActions = ArrayList<(PleaseAnim) -> Unit>()
    private var startDelay = 0L
    private var previous: PleaseAnim? = null
    private var next: PleaseAnim? = null
    private var started = false

    /** The view's expectations; the block fills them. */
    fun i(view: View, interpolator: TimeInterpolator? = null, block: Expectations.() -> Unit): PleaseAnim {
        i(view).r(block)
        return this
    }

    fun i(view: View): Expectations {
        val e = Expectations(view)
        expectations.add(e)
        return e
    }

    /** view.i { ... } reads as i(view) { ... }. */
    fun View.i(block: Expectations.() -> Unit): PleaseAnim = i(this, null, block)

    fun animate(view: View, block: Expectations.() -> Unit): PleaseAnim = i(view, null, block)

    /** Runs the action when the animation starts. */
    fun x(action: (PleaseAnim) -> Unit): PleaseAnim {
        startActions.add(action)
        return this
    }

    /** Runs the action when the animation ends. */
    fun w(action: (PleaseAnim) -> Unit): PleaseAnim {
        endActions.add(action)
        return this
    }

    /** Start delay in ms. */
    fun r(delay: Long): PleaseAnim {
        startDelay = delay
        return this
    }

    /** A following step, started when this one ends; starting it starts the first step. */
    fun v(duration: Long = 300L, interpolator: TimeInterpolator? = null, animation: PleaseAnim.() -> Unit): PleaseAnim {
        val step = please(duration, interpolator, animation)
        step.previous = this
        next = step
        return step
    }

    fun start(): PleaseAnim {
        var first = this
        while (first.previous != null) first = first.previous!!
        first.run()
        return this
    }

    private fun run() {
        if (started) return
        started = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = duration
        animator.startDelay = startDelay
        if (interpolator != null) animator.interpolator = interpolator
        animator.addUpdateListener { a -> expectations.forEach { it.apply(a.animatedValue as Float) } }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                expectations.forEach { it.capture() }
                startActions.forEach { it(this@PleaseAnim) }
            }

            override fun onAnimationEnd(animation: Animator) {
                expectations.forEach { it.apply(1f) }
                endActions.forEach { it(this@PleaseAnim) }
                next?.run()
            }
        })
        animator.start()
    }
}
