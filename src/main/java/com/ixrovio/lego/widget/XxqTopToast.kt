/*
 * Shows a one-line colored message that slides down into place and slides back up after 3 seconds,
 * by animating translationY between minus the measured height and 0. One ObjectAnimator is reused
 * for both directions; show and animateHide set its range and duration before starting it. The
 * showing flag is shared with the animator listener, which makes the view VISIBLE when a show
 * animation starts and GONE when a hide animation ends. The hide is a Runnable posted on the
 * view's handler and cancelled when the view leaves its window.
 */
package com.ixrovio.lego.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class XxqTopToast : AppCompatTextView {
    private var showing = false
    /**
     * Posted by show and removed by show and onDetachedFromWindow; when it fires, it only starts
     * the hide animation.
     */
    private val hideRunnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(
                    arrayOf<Any>(),
                    this,
                    false,
                    12487,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(47432)
            animateHide()
            AppMethodBeat.o(47432)
        }
    }
    private var animator: ObjectAnimator? = null

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                12488,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47887)
        // Only the reference is dropped and the animation itself is not cancelled; afterwards,
        // show and animateHide on this instance find no animator and skip the slide.
        if (animator != null) {
            animator = null
        }
        // getHandler returns null while the view is not attached, hence the check; removing the
        // pending hide stops it from firing after detach.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable)
        }
        super.onDetachedFromWindow()
        AppMethodBeat.o(47887)
    }

    private fun animateHide() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                12488,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47886)
        showing = false
        // A running animation is not interrupted. A hide that fires during a show only clears
        // showing, so when that show animation ends the listener sets the view GONE without
        // sliding it up.
        if (animator != null && !animator!!.isRunning) {
            animator!!.duration = 200
            animator!!.setFloatValues(
                0.0f,
                -measuredHeight.toFloat()
            )
            animator!!.start()
        }
        AppMethodBeat.o(47886)
    }

    fun show(color: Int, toastStr: String) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(
                    color,
                    toastStr
                ), this, false, 12488, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(47883)
        setBackgroundColor(color)
        text = toastStr
        showing = true
        // While an animation is running no new slide starts, but the text, color, flag and timer
        // still change.
        if (animator != null && !animator!!.isRunning) {
            animator!!.duration = 400
            animator!!.setFloatValues(
                -measuredHeight.toFloat(),
                0.0f
            )
            animator!!.start()
        }
        // Removing before posting restarts the timer instead of stacking hides: show at 0 ms and
        // again at 2000 ms gives one hide at 5000 ms. A detached view has no handler, so no hide
        // is scheduled.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable)
            handler.postDelayed(hideRunnable, 3000)
        }
        AppMethodBeat.o(47883)
    }

    /**
     * This constructor sets no styling and creates no animator, so show only sets the text and
     * color and schedules the hide.
     */
    constructor(context: Context) : super(context) {
        AppMethodBeat.i(47890)
        AppMethodBeat.o(47890)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(47892)
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#ffffff"))
        textSize = 12f
        // The 0 and 1 here are placeholders that setFloatValues replaces before every start.
        animator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0.0f,
            1.0f
        )
        if (animator != null) {
            animator!!.duration = 400
        }
        if (animator != null) {
            animator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(
                                animation
                            ), this, false, 12486, 0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(47425)
                    // Visibility follows the flag rather than the direction, so a view shown while
                    // GONE becomes VISIBLE as the slide begins.
                    if (showing) {
                        setVisibility(VISIBLE)
                    }
                    AppMethodBeat.o(47425)
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(
                                animation
                            ), this, false, 12486, 1
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(47426)
                    if (!showing) {
                        setVisibility(GONE)
                    }
                    AppMethodBeat.o(47426)
                }
            })
        }
        AppMethodBeat.o(47892)
    }
}
