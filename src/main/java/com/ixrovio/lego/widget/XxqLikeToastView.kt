/*
 * Shows a thank-you line picked at random from a fixed list, animates it in, then hides itself.
 * The constructor styles the text and loads the show animation once. showRandomMessage sets the
 * text, makes the view visible and starts the animation, and the animation's end callback sets
 * visibility back to GONE. A new message starts only while the view is GONE, so calls made during
 * a running animation are ignored.
 */
package com.ixrovio.lego.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.R
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class XxqLikeToastView : TextView {

    /**
     * Loaded once and reused for every show; the cast needs lego_toast_show to be an animation
     * set, otherwise the constructor throws ClassCastException.
     */
    private val showAnimation: AnimationSet

    companion object {
        val messages = arrayListOf(
            "谢谢你的喜欢，送你一点经验值",
            "点赞使我快乐",
            "交个朋友吧",
            "被你喜欢真开心",
            "我也喜欢你",
            "点赞后更容易被推荐噢",
            "为人点赞，手有余香",
            "感谢你的点赞，送你一点经验值"
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AppMethodBeat.i(47362);
        setBackgroundResource(R.drawable.lego_toastview_bg)
        setTextColor(Color.parseColor("#ffffff"))
        gravity = (Gravity.CENTER)
        setTextSize(14f)
        setPadding(
            LuxScreenUtil.dp2px(25f), 0, LuxScreenUtil.dp2px(25f),
            LuxScreenUtil.dp2px(6f))
        showAnimation = AnimationUtils.loadAnimation(
            context, R.anim.lego_toast_show) as AnimationSet
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Here this is the listener object, not the view.
                if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 12480, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(47349);
                AppMethodBeat.o(47349);
            }

            override fun onAnimationEnd(animation: Animation) {
                if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 12480, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(47351);
                // Restoring GONE is what lets the next showRandomMessage call start a new message.
                this@XxqLikeToastView.visibility = GONE
                this@XxqLikeToastView.clearAnimation()
                AppMethodBeat.o(47351);
            }

            override fun onAnimationRepeat(animation: Animation) {
                if (PatchDispatcher.dispatch(arrayOf(animation), this, false, 12480, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(47352);
                AppMethodBeat.o(47352);
            }
        })
        AppMethodBeat.o(47362);
    }

    fun showRandomMessage() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 12482, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47360);
        // Whether the first call shows anything depends on the view's initial visibility; if it
        // starts VISIBLE, nothing appears until it becomes GONE.
        if (visibility == GONE) {
            setText(messages.random())
            visibility = VISIBLE
            startAnimation(showAnimation)
        }
        AppMethodBeat.o(47360);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 12482, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47358);
        super.onDetachedFromWindow()
        // Restores the same state onAnimationEnd sets, so a view detached mid-animation can still
        // show messages after it is attached again.
        visibility = (GONE)
        clearAnimation()
        AppMethodBeat.o(47358);
    }


}
