// Stand-in for kotlin-please-anim (florent37): the targets of one view (alpha, scale, text size, position), reached as the animation runs.
package com.github.florent37.kotlin.pleaseanimate.core

import android.view.View
import android.widget.TextView
import com.github.florent37.kotlin.pleaseanimate.core.position.PositionAnimExpectation

class Expectations(private val view: View) {
    private val others = ArrayList<AnimExpectation>()
    private var alpha: Float? = null
    private var scaleX: Float? = null
    private var scaleY: Float? = null
    private var textSize: Float? = null
    private var translationX: Float? = null
    private var translationY: Float? = null
    private var topMarginDp: Float? = null
    private val from = FloatArray(6)

    fun r(block: Expectations.() -> Unit): Expectations {
        block()
        return this
    }

    /** Custom expectations, such as a PositionAnimExpectation. */
    fun d(): MutableList<AnimExpectation> = others

    fun a(alpha: Float) {
        this.alpha = alpha
    }

    /** Visible: alpha to 1. */
    fun l() = a(1f)

    /** Invisible: alpha to 0. */
    fun e() = a(0f)

    fun h(scaleX: Float, scaleY: Float) {
        this.scaleX = scaleX
        this.scaleY = scaleY
    }

    /** Text size in sp, for a TextView. */
    fun i(textSize: Float) {
        this.textSize = textSize
    }

    /** Back to the original position: translation to 0. */
    fun g() {
        translationX = 0f
        translationY = 0f
    }

    /** Moved up by the given px. */
    fun c(px: Float) {
        translationY = -px
    }

    /** Moved down by the given px. */
    fun k(px: Float) {
        translationY = px
    }

    /** Top of the view at the given dp below its parent's top. */
    fun f(marginDp: Float) {
        topMarginDp = marginDp
    }

    internal fun capture() {
        from[0] = view.alpha
        from[1] = view.scaleX
        from[2] = view.scaleY
        from[3] = (view as? TextView)?.let { it.textSize / it.resources.displayMetrics.scaledDensity } ?: 0f
        from[4] = view.translationX
        from[5] = view.translationY
        for (o in others) {
            if (o is PositionAnimExpectation) {
                if (o.isForTranslationX) o.d(view)?.let { translationX = it }
                if (o.isForTranslationY) o.e(view)?.let { translationY = it }
            }
        }
        topMarginDp?.let { translationY = it * view.resources.displayMetrics.density - view.top }
    }

    internal fun apply(p: Float) {
        alpha?.let { view.alpha = from[0] + (it - from[0]) * p }
        scaleX?.let { view.scaleX = from[1] + (it - from[1]) * p }
        scaleY?.let { view.scaleY = from[2] + (it - from[2]) * p }
        textSize?.let { t -> (view as? TextView)?.let { it.textSize = from[3] + (t - from[3]) * p } }
        translationX?.let { view.translationX = from[4] + (it - from[4]) * p }
        translationY?.let { view.translationY = from[5] + (it - from[5]) * p }
    }
}
