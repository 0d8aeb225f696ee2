/*
 * Plays a three, two, one countdown on a single image view. start resets step, shows the view and
 * animates the first icon. Each animation swaps in an icon at full scale and half alpha, then
 * shrinks it to half scale while fading in over 600 ms. When that animation ends, step decides
 * whether the next icon plays or the countdown finishes by hiding the view and notifying the
 * listener.
 */
package com.ixrovio.streaming.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.appcompat.widget.AppCompatImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R

class CountDownImageView : AppCompatImageView{

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(1653)
        AppMethodBeat.o(1653)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(1654)
        AppMethodBeat.o(1654)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        AppMethodBeat.i(1655)
        AppMethodBeat.o(1655)
    }

    interface OnCountDownListener {
        fun onCountDownFinished()
    }

    /**
     * Counts finished animations, where 0 means three is playing, 1 means two and 2 means one.
     */
    private var step = 0 // 当前动画的步骤

    private var listener: OnCountDownListener? = null

    /**
     * 开始执行倒计时动画
     */
    fun start(listener: OnCountDownListener? = null) {
        AppMethodBeat.i(1650)
        // The listener is replaced on every call, and a null listener means the finish goes
        // unreported.
        this.listener = listener
        // Each call starts at the three icon with step reset to zero and the view shown again.
        step = 0
        setVisibility(View.VISIBLE)
        animateIcon(R.drawable.stm_icon_three)
        AppMethodBeat.o(1650)
    }

    private fun animateIcon(resId: Int) {
        AppMethodBeat.i(1652)
        setImageResource(resId)
        setScaleX(1f)
        setScaleY(1f)
        setAlpha(0.5f)
        // The animate() chain only starts the animation, and the next step runs from
        // onAnimationEnd.
        animate()?.scaleX(0.5f)
            ?.scaleY(0.5f)
            ?.alpha(1f)
            ?.setDuration(600)
            ?.setListener(object : AnimatorListenerAdapter() {
                public override fun onAnimationEnd(animator: Animator) {
                    AppMethodBeat.i(1649)
                    super.onAnimationEnd(animator)
                    // Trace: the first end sees 0 and plays two, then step is 1; the second end
                    // plays one and step becomes 2; the third end hides the view, and step ends at
                    // 3.
                    when (step) {
                        0 -> animateIcon(R.drawable.stm_icon_two) // 如果是 3，则切换到 2
                        1 -> animateIcon(R.drawable.stm_icon_one) // 如果是 2，则切换到 1
                        else -> {
                            setAlpha(0.0f)
                            setVisibility(View.GONE)
                            listener?.onCountDownFinished()
                        }
                    }
                    // The increment runs after animateIcon only queues the next animation, so step
                    // has already advanced when that animation ends.
                    step++

                    AppMethodBeat.o(1649)
                }
            })?.start()
        AppMethodBeat.o(1652)
    }
}
