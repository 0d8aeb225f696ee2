/*
 * Renders a numeric string as a row of image views, one per character, each picture taken from an
 * 11-entry resource array where indices 0 to 9 are digits and index 10 is 'x'. setCount rebuilds
 * the row from scratch, and setCountAnimated follows that with a scale pulse run by one
 * AnimatorSet that is replaced on each call.
 */
package com.elralix.chatroom.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomConstant

//数字显示View
class CountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Index i holds the drawable for digit i and index 10 the one for 'x'; any replacement must
     * keep that layout.
     */
    private var countResIds: IntArray = ChatRoomConstant.ROOM_TICKET_COUNT_RES_ID
    private var layoutHeight: Int = 0
    private var digitWidth: Int = 0
    /**
     * A 100 px tall row gives Math.round(100 * 0.69) = 69 px wide digits.
     */
    private var scaleRatio = 0.69
    /**
     * Kept so a new pulse can cancel one still running.
     */
    private var animatorSet: AnimatorSet? = null

    fun setCountRes(resId: IntArray) {
        AppMethodBeat.i(14982)
        // Shorter arrays are ignored and the previous one stays, since addDigitView reads index
        // 10.
        if (resId.size >= 11) {
            countResIds = resId
        }
        AppMethodBeat.o(14982)
    }

    fun setCount(count: String) {
        AppMethodBeat.i(14983)
        // Old children go first, so an empty string leaves the row blank.
        removeAllViews()
        if (TextUtils.isEmpty(count)) {
            AppMethodBeat.o(14983)
            return
        }
        // Needs layoutParams to be set already, i.e. after inflation or addView.
        layoutHeight = layoutParams.height
        digitWidth = Math.round(layoutHeight * scaleRatio).toInt()
        val len = count.length
        for (i in 0 until len) {
            addDigitView(count[i])
        }
        AppMethodBeat.o(14983)
    }

    fun setCountAnimated(count: String) {
        AppMethodBeat.i(14983)
        setCount(count)
        animateScale(250L, 0.8f, 1.6f, 1f)
        AppMethodBeat.o(14983)
    }

    fun animateScale(duration: Long, vararg values: Float) {
        AppMethodBeat.i(14984)
        clearAnimation()
        if (animatorSet != null && animatorSet!!.isRunning) {
            animatorSet!!.cancel()
        }
        animatorSet = AnimatorSet()
        // Because it is posted, the pivot change takes effect on a later UI-thread message, after
        // the animator below has started.
        post {
            AppMethodBeat.i(14981)
            pivotX = 0f //以view的左边为缩放中心点
            pivotY = y
            AppMethodBeat.o(14981)
        }
        val animatorY = ObjectAnimator.ofFloat(this, "scaleY", *values)
        val animatorX = ObjectAnimator.ofFloat(this, "scaleX", *values)
        animatorSet?.duration = duration
        animatorSet?.interpolator = OvershootInterpolator()
        animatorSet?.playTogether(animatorY, animatorX)
        animatorSet?.start()
        AppMethodBeat.o(14984)
    }

    //添加数字
    private fun addDigitView(c: Char) {
        AppMethodBeat.i(14985)
        val view = ImageView(context)
        // 'x' takes the full row size, while digits take a fixed digitWidth by layoutHeight cell.
        if (c == 'x') {
            view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        } else {
            view.layoutParams = LayoutParams(digitWidth, layoutHeight)
        }
        view.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Any other character builds an ImageView that is never added, so it is dropped.
        when (c) {
            'x' -> {
                view.setImageResource(countResIds[10])
                addView(view)
            }
            '0' -> {
                view.setImageResource(countResIds[0])
                addView(view)
            }
            '1' -> {
                view.setImageResource(countResIds[1])
                addView(view)
            }
            '2' -> {
                view.setImageResource(countResIds[2])
                addView(view)
            }
            '3' -> {
                view.setImageResource(countResIds[3])
                addView(view)
            }
            '4' -> {
                view.setImageResource(countResIds[4])
                addView(view)
            }
            '5' -> {
                view.setImageResource(countResIds[5])
                addView(view)
            }
            '6' -> {
                view.setImageResource(countResIds[6])
                addView(view)
            }
            '7' -> {
                view.setImageResource(countResIds[7])
                addView(view)
            }
            '8' -> {
                view.setImageResource(countResIds[8])
                addView(view)
            }
            '9' -> {
                view.setImageResource(countResIds[9])
                addView(view)
            }
        }
        AppMethodBeat.o(14985)
    }

    init {
        AppMethodBeat.i(14986)
        AppMethodBeat.o(14986)
    }
}
