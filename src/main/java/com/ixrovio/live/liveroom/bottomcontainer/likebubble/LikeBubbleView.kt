/*
 * Each go call adds its own heart, so several can float at once. clean cancels every running
 * animation and clears all hearts together instead of waiting for the end actions.
 */
package com.ixrovio.live.liveroom.bottomcontainer.likebubble

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixrovio.live.R
import kotlin.random.Random

/**
 * 点赞气泡：每次 go() 从底部中间升起一颗爱心，边飘边淡出，结束后移除
 */
class LikeBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun go() {
        val heart = ImageView(context).apply { setImageResource(R.drawable.base_live_like_heart) }
        addView(heart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // Rises by the view's height but at least 200 px, drifting sideways by up to a quarter of
        // the width either way.
        val rise = -height.coerceAtLeast(200).toFloat()
        heart.animate()
            .translationY(rise)
            .translationX((Random.nextFloat() - 0.5f) * width / 2)
            .alpha(0f)
            .setDuration(1500L)
            .withEndAction { removeView(heart) }
            .start()
    }

    fun clean() {
        for (i in 0 until childCount) {
            getChildAt(i).animate().cancel()
        }
        removeAllViews()
    }
}
