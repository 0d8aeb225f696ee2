/*
 * Shows a gift combo count as a row of image glyphs: a multiply sign followed by one image per
 * digit. Then it plays a short scale pop from 1.5 down to 1, anchored at the bottom-left corner.
 * The animator is created lazily and reused. It reports start and end to the registered listener
 * only while the view is attached. release removes the listener and cancels the animator.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil

class GiftBatterView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * The index is the digit's value, so "7" maps to live_seven.
   */
  private val digitDrawableIds = intArrayOf(
    R.drawable.live_zero, R.drawable.live_one, R.drawable.live_two, R.drawable.live_three,
    R.drawable.live_four, R.drawable.live_five, R.drawable.live_six, R.drawable.live_seven,
    R.drawable.live_eight, R.drawable.live_nine
  )

  private var animatorEndListener: AnimatorEndListener? = null

  init {
    AppMethodBeat.i(95662);
    layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
      ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_22))
    gravity = Gravity.BOTTOM
    // The pivot is the left edge and the bottom, using the height of qb_px_22 set just above, so
    // the pop shrinks toward the bottom-left corner.
    pivotX = 0F
    pivotY = layoutParams.height.toFloat()
    AppMethodBeat.o(95662);
  }

  private var scaleAnimator: ObjectAnimator? = null

  /**
   * Built on first access and then reused; after release it is rebuilt on the next access, but the
   * listener stays null until setAnimatorEndListener is called again.
   */
  private val animator: Animator?
    get() {
      AppMethodBeat.i(95659);
      if (scaleAnimator == null) {
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
          PropertyValuesHolder.ofFloat("scaleX", 1.5f, 1f),
          PropertyValuesHolder.ofFloat("scaleY", 1.5f, 1f)).apply {
          duration = 150
          addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator?) {
              AppMethodBeat.i(95654);
              super.onAnimationStart(animation)
              if (isAttachedToWindow) {
                animatorEndListener?.onStart()
              }
              AppMethodBeat.o(95654);
            }

            override fun onAnimationEnd(animation: Animator?) {
              AppMethodBeat.i(95652);
              super.onAnimationEnd(animation)
              if (isAttachedToWindow) {
                animatorEndListener?.onEnd()
              }
              AppMethodBeat.o(95652);
            }
          })
        }
      }
      AppMethodBeat.o(95659);
      return scaleAnimator
    }

  /**
   * Null adds the multiply sign; any other value must parse to 0–9, because it indexes
   * digitDrawableIds.
   */
  fun addDigitView(giftNumber: String?) {
    AppMethodBeat.i(95660);
    val digitView = ImageView(context)
    if (giftNumber == null) {
      digitView.setImageResource(R.drawable.live_multiply)
    } else {
      digitView.setImageResource(digitDrawableIds[giftNumber.toInt()])
    }
    addView(digitView)
    AppMethodBeat.o(95660);
  }

  /**
   * Listeners are removed before cancel, so the end callback that cancel triggers never reaches
   * animatorEndListener.
   */
  fun release() {
    AppMethodBeat.i(95658);
    scaleAnimator?.removeAllListeners()
    scaleAnimator?.cancel()
    scaleAnimator = null
    animatorEndListener = null
    AppMethodBeat.o(95658);
  }

  /**
   * For "12", old glyphs are removed, then ×, 1 and 2 are added and the pop restarts; each
   * character must be a digit. An empty string or a detached view leaves the display unchanged.
   */
  fun showBatterCount(batterCount: String) {
    AppMethodBeat.i(95657);

    if (batterCount.isEmpty() || !isAttachedToWindow) {
      AppMethodBeat.o(95657);
      return
    }
    removeAllViews()
    addDigitView(null)
    batterCount.toCharArray().forEach {
      addDigitView(it.toString())
    }
    animator?.start()
    AppMethodBeat.o(95657);
  }

  fun setAnimatorEndListener(listener: AnimatorEndListener) {
    AppMethodBeat.i(95656);
    animatorEndListener = listener
    AppMethodBeat.o(95656);
  }

  interface AnimatorEndListener {
    fun onStart()
    fun onEnd()
  }
}
