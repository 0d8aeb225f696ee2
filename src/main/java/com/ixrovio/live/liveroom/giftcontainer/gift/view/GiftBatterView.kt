/*
 * Shows a gift combo count as a row of digit images led by a multiply sign, then pops the whole
 * row with a scale animation. setBatterCount rebuilds the child ImageViews from the digit string
 * and calls playAnimation. playAnimation builds one AnimatorSet the first time and starts that
 * same set for each later count. The set's listener passes start and end to the registered
 * AnimatorEndListener, but only while the view is attached. release cancels and drops both the set
 * and the listener, so the next count builds a fresh set that has no listener until one is set
 * again.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R

/**
 * Description 礼物连击数字UI
 */
class GiftBatterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Read each time an animation callback fires, so setting a new listener also affects a set
     * that is already built; release clears it.
     */
    private var endListener: AnimatorEndListener? = null
    /**
     * Built on the first play and reused for every later count until release sets it back to null.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * 0~9 数字资源
     */
    private val digitDrawables = intArrayOf(
        R.drawable.live_zero,
        R.drawable.live_one,
        R.drawable.live_two,
        R.drawable.live_three,
        R.drawable.live_four,
        R.drawable.live_five,
        R.drawable.live_six,
        R.drawable.live_seven,
        R.drawable.live_eight,
        R.drawable.live_nine
    )

    init {
        AppMethodBeat.i(6127)
        // Bottom gravity lines up digit images of different heights along their lower edge.
        gravity = Gravity.BOTTOM
        layoutParams = LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        AppMethodBeat.o(6127)
    }

    /**
     * 设置动画结束监听
     *
     * @param listener
     */
    fun setAnimatorEndListener(listener: AnimatorEndListener) {
        AppMethodBeat.i(6123)
        endListener = listener
        AppMethodBeat.o(6123)
    }

    /**
     * 设置显示连击数
     *
     * @param batterCount 数字字符串 eg:123
     */
    fun setBatterCount(batterCount: String) {
        AppMethodBeat.i(6124)
        val length = batterCount.length
        // An empty string or a detached view keeps the digits already shown and starts no
        // animation.
        if (length == 0 || !isAttachedToWindow) {
            AppMethodBeat.o(6124)
            return
        }

        removeAllViews()
        // The multiply sign goes first, so "123" gives four children: ×, 1, 2, 3.
        addDigitView(null)
        // Every character must be 0 to 9, because any other character makes toInt in addDigitView
        // throw.
        for (digit in batterCount.toCharArray()) {
            addDigitView(digit.toString())
        }
        playAnimation()
        AppMethodBeat.o(6124)
    }

    /**
     * 播放连击动画
     */
    private fun playAnimation() {
        AppMethodBeat.i(6125)
        if (animatorSet == null) {
            animatorSet = getAnimatorSet()
        }
        animatorSet?.start()
        AppMethodBeat.o(6125)
    }

    /**
     * 释放资源
     *
     */
    fun release() {
        AppMethodBeat.i(6125)
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
        endListener = null
        AppMethodBeat.o(6125)
    }

    /**
     * 创建放大后缩小动画
     */
    private fun getAnimatorSet(): AnimatorSet {
        AppMethodBeat.i(6126)
        val animatorSet = AnimatorSet()
        // Scales the whole row from 1.6x down to normal size. OvershootInterpolator runs past the
        // end value before it settles, so the row briefly dips below 1.0x during the 200 ms.
        val animator1 = ObjectAnimator.ofFloat(this, "scaleX", 1.6f, 1.0f)
        val animator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.6f, 1.0f)
        animatorSet.playTogether(animator1, animator2)
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.duration = 200
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                AppMethodBeat.i(6122)
                super.onAnimationStart(animation)
                // takeIf drops the callback if the view was detached before the animation reached
                // this point.
                endListener?.takeIf { isAttachedToWindow }?.onStart()
                AppMethodBeat.o(6122)
            }

            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(6122)
                super.onAnimationEnd(animation)
                endListener?.takeIf { isAttachedToWindow }?.onEnd()
                AppMethodBeat.o(6122)
            }
        })
        AppMethodBeat.o(6126)
        return animatorSet
    }

    /**
     * 添加数字
     *
     * @param digitContent
     */
    private fun addDigitView(digitContent: String?) {
        AppMethodBeat.i(6124)
        val digit = ImageView(context)
        if (digitContent == null) {
            digit.setImageResource(R.drawable.live_multiply)
        } else {
            // The one-character string is parsed to its digit value and used as the array index,
            // so "7" selects live_seven.
            digit.setImageResource(digitDrawables[digitContent.toInt()])
        }
        addView(digit)
        AppMethodBeat.o(6124)
    }

    interface AnimatorEndListener {
        fun onStart()
        fun onEnd()
    }
}
