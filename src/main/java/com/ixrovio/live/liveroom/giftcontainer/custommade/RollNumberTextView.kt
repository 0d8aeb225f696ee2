/*
 * Animates the displayed text from one integer to another over 500 ms with ease-in/ease-out,
 * writing each intermediate value as text. A single ValueAnimator is reused for each roll. It is
 * cancelled and dropped when the view leaves the window and rebuilt when the view is attached
 * again, so rollTo does nothing while the animator is null.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.ixrovio.baselive.extension.booleanOrFalse

/**
 * 数字滚动 TextView
 */
class RollNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null

    init {
        // 滚动动画
        animator = createAnimator()
    }

    /**
     * The 0 to 0 range is only a placeholder, because rollTo replaces it with the real start and
     * end values.
     */
    private fun createAnimator(): ValueAnimator = ValueAnimator.ofInt(0, 0).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
        // A value that is not an Int skips the update and leaves the text unchanged.
        addUpdateListener { animation ->
            text = (animation.animatedValue as Int?)?.toString() ?: return@addUpdateListener
        }
    }

    /**
     * 滚动到目标数字
     */
    fun rollTo(star: Int, end: Int) {
        // A running roll is cancelled so the new range starts cleanly, and rollTo(3, 10) then
        // shows 3, then intermediate values, then 10.
        if (animator?.isRunning.booleanOrFalse()) { animator?.cancel() }
        animator?.setIntValues(star, end)

        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This rebuilds the animator that onDetachedFromWindow cleared, so rolls work again after
        // the view is reattached.
        if (animator == null) animator = createAnimator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling stops further update callbacks from writing text into the detached view.
        animator?.cancel()
        // The animator is created again when the view is attached to a window.
        animator = null
    }
}
