/*
 * Plays a three-two-one countdown on an image view. setListener stores the callback, resets the
 * step counter and shows the first icon. Each step is a 600 ms shrink-and-fade-in animation, and
 * its end callback uses count to pick the next icon. After the third step the view is hidden and
 * the listener is notified. The count field is the only state linking the chained animations, and
 * nothing runs until setListener is called.
 */
package com.ixrovio.streaming.room.previewcontainer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.R
import com.velvatra.avenger.base.PatchDispatcher

class CountDownImageView : AppCompatImageView {

    /**
     * Counts finished steps: 0 after "three", 1 after "two", 2 after "one". setListener resets it.
     */
    private var count = 0
    /**
     * Null is allowed: the countdown still runs and hides the view, but nobody is notified.
     */
    private var listener: OnCountDownListener? = null

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(95545)
        AppMethodBeat.o(95545)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(95546)
        AppMethodBeat.o(95546)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        AppMethodBeat.i(95547)
        AppMethodBeat.o(95547)
    }

    /**
     * 显示倒计时图标并执行动画
     */
    private fun animateIcon(icon: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(icon), this, false, 2526, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95544)

        // Each step restarts at full size and half opacity, undoing the previous step's end values
        // of 0.5 scale and full opacity. Without this reset, later icons would start already
        // shrunk.
        setImageResource(icon)
        scaleX = 1f
        scaleY = 1f
        alpha = 0.5f
        animate()
            ?.scaleX(0.5f)
            ?.scaleY(0.5f)
            ?.alpha(1f)
            ?.setDuration(600)
            ?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(animation),
                            this,
                            false,
                            2525,
                            0
                        ).isSupported
                    ) {
                        return
                    }

                    AppMethodBeat.i(95540)
                    super.onAnimationEnd(animation)
                    // Trace: setListener sets count to 0 and shows three. When three ends, count 0
                    // shows two and becomes 1. The next end shows one and makes count 2. The last
                    // end takes the else branch and sets count to 3.
                    when (count) {
                        0 -> animateIcon(R.drawable.stm_icon_two)
                        1 -> animateIcon(R.drawable.stm_icon_one)
                        else -> {
                            alpha = 0f
                            visibility = View.GONE
                            listener?.onCountDownFinished()
                        }
                    }
                    // This runs after the next step is started, but that step's end callback fires
                    // only after its own 600 ms, so it reads the new value.
                    count++
                    AppMethodBeat.o(95540)
                }
            })
            ?.start()

        AppMethodBeat.o(95544)
    }

    /**
     * 设置监听并开始倒计时
     */
    fun setListener(countDownListener: OnCountDownListener? = null) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(countDownListener),
                this,
                false,
                2526,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(95542)

        this.listener = countDownListener
        count = 0
        animateIcon(R.drawable.stm_icon_three)
        AppMethodBeat.o(95542)
    }

    interface OnCountDownListener {
        fun onCountDownFinished()
    }
}
