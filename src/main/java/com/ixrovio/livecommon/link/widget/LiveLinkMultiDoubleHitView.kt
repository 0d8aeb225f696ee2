/*
 * Shows a combo count as a row of 10 dp images: a marker image followed by one digit image for
 * each character. setHitCount rebuilds the row and plays a 200 ms scale from 1.6x down to 1x,
 * anchored at the bottom-left. The animator's listener calls the optional start and finish blocks,
 * but only while the view is attached. On detach, a running animator is ended and dropped, and the
 * finish block is cleared; the next setHitCount creates a new animator, which calls a finish block
 * only if one is set again.
 */
package com.ixrovio.livecommon.link.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx

class LiveLinkMultiDoubleHitView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null)
    : LinearLayout(context, attributeSet) {
    private var doubleHitStartBlock: (() -> Unit)? = null
    /**
     * Indexed by digit value, so the character "7" selects index 7.
     */
    private val dotDrawableIds = intArrayOf(R.drawable.livecommon_reward_hit_zero,
            R.drawable.livecommon_reward_hit_one, R.drawable.livecommon_reward_hit_two, R.drawable.livecommon_reward_hit_three,
            R.drawable.livecommon_reward_hit_four, R.drawable.livecommon_reward_hit_five, R.drawable.livecommon_reward_hit_six,
            R.drawable.livecommon_reward_hit_seven, R.drawable.livecommon_reward_hit_eight, R.drawable.livecommon_reward_hit_nine)
    private var doubleHitFinishBlock: (() -> Unit)? = null
    private var scaleXHolder: PropertyValuesHolder? = null
    private var scaleYHolder: PropertyValuesHolder? = null
    private var animator: ObjectAnimator? = null

    init {
        AppMethodBeat.i(40960)
        // The height is fixed at 10 dp. pivotY uses that height in pixels and pivotX is 0, so
        // scaling shrinks toward the bottom-left corner.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(10F))
        gravity = Gravity.CENTER
        pivotX = 0f
        pivotY = layoutParams.height.toFloat()
        initAnimator()
        AppMethodBeat.o(40960)
    }

    /**
     * A null argument adds the marker image. Otherwise the string is parsed as an index into
     * dotDrawableIds: for example, "3" selects the fourth drawable.
     */
    private fun addHitDigit(giftNumber: String?) {
        if (PatchDispatcher.dispatch(arrayOf(giftNumber), this, false, 8056, 5).isSupported) {
            return
        }
        AppMethodBeat.i(40957)
        val view = ImageView(context)
        view.layoutParams = LayoutParams(dpToPx(10F), dpToPx(10F))
        if (null == giftNumber) {
            view.setImageResource(R.drawable.livecommon_reward_hit)
        } else {
            view.setImageResource(dotDrawableIds[giftNumber.toInt()])
        }
        addView(view)
        AppMethodBeat.o(40957)
    }

    /**
     * 初始化动画
     */
    private fun initAnimator() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8056, 4).isSupported) {
            return
        }
        AppMethodBeat.i(40955)
        // Both axes go from 1.6 to 1, so each update starts enlarged and settles at normal size.
        scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.6f, 1f)
        scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.6f, 1f)
        animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXHolder, scaleYHolder)
        animator?.let {
            it.duration = 200
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 8055, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(40944)
                    super.onAnimationStart(animation)
                    // A callback on a detached view is ignored, so the blocks run only while the
                    // view is on screen.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(40944)
                        return
                    }
                    doubleHitStartBlock?.invoke()
                    AppMethodBeat.o(40944)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 8055, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(40945)
                    super.onAnimationEnd(animation)
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(40945)
                        return
                    }
                    doubleHitFinishBlock?.invoke()
                    AppMethodBeat.o(40945)
                }
            })
        }
        AppMethodBeat.o(40955)
    }

    /**
     * An empty count, or a detached view, leaves the current row unchanged. For "25", the row is
     * cleared and rebuilt as marker, 2, 5, which makes three children.
     */
    fun setHitCount(hitCount: String) {
        if (PatchDispatcher.dispatch(arrayOf(hitCount), this, false, 8056, 0).isSupported) {
            return
        }
        AppMethodBeat.i(40949)
        if (hitCount.isNotEmpty() && isAttachedToWindow) {
            removeAllViews()
            addHitDigit(null)
            hitCount.toCharArray().forEach {
                addHitDigit(it.toString())
            }
            // The new animator still calls doubleHitStartBlock, but the finish block was cleared
            // by cancelAnimation and must be set again.
            if (animator == null) {
                initAnimator()
            }
            animator?.start()
        }
        AppMethodBeat.o(40949)
    }

    private fun cancelAnimation() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8056, 3).isSupported) {
            return
        }
        AppMethodBeat.i(40953)
        // Only a running animator is stopped at its final scale and nulled. After that, setHitCount
        // rebuilds the digits and creates a new animator. The finish block is always cleared, while the start
        // block is kept.
        if (animator?.isRunning.booleanOrFalse) {
            // Listeners are removed before end(), so ending the animation early does not fire the
            // finish block.
            animator?.removeAllListeners()
            animator?.end()
            animator = null
        }
        doubleHitFinishBlock = null
        AppMethodBeat.o(40953)
    }

    /**
     * Cancels before calling super, while the animator and its blocks are still in place.
     */
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 8056, 6).isSupported) {
            return
        }
        AppMethodBeat.i(40958)
        cancelAnimation()
        super.onDetachedFromWindow()
        AppMethodBeat.o(40958)
    }

    /**
     * Cleared on every detach, so callers must set it again before the next setHitCount if they
     * need it.
     */
    fun setDoubleHitFinishBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 8056, 2).isSupported) {
            return
        }
        AppMethodBeat.i(40952)
        doubleHitFinishBlock = block
        AppMethodBeat.o(40952)
    }

    /**
     * Unlike the finish block, this block survives a detach and is picked up by any animator
     * created later.
     */
    fun setDoubleHitStartBlock(block: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf(block), this, false, 8056, 1).isSupported) {
            return
        }
        AppMethodBeat.i(40950)
        doubleHitStartBlock = block
        AppMethodBeat.o(40950)
    }

}
