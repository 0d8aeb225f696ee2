/*
 * Turns taps and holds on one view into click, long-press, dismiss and hide callbacks, and offers
 * static entry animations for other views. The init block installs a click listener, which
 * debounces taps and counts down a guide counter, and a touch listener, which only works once
 * enabled and the counter is below 1. On ACTION_DOWN, prepare posts a delayed long-press runnable
 * on the Handler; on ACTION_UP or ACTION_CANCEL, complete clears the queue and may fire dismiss.
 * The touch listener and the posted runnable share state, released and isPending. Callers set
 * callbacks and call setEnabled(true), and reset returns everything to idle.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import android.view.View

import com.ixrovio.baselive.LivePreference
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.lux.utils.LuxScreenUtil

class LongClickEventHelper(private val targetView: View) {
    /**
     * The first long press fires after 600 ms from IDLE. Once ACTIVE, each later hold fires after
     * 200 ms.
     */
    private val longPressDelay = 600L
    private val shortPressDelay = 200L
    private val IDLE = 0
    private val ACTIVE = 1
    private var handler = Handler()
    private var rect = Rect(0, 0, 0, 0)
    private var state: Int = IDLE
    private var onClickCallback: (() -> Unit)? = null
    private var onLongPressCallback: ((isFirst: Boolean) -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null
    private var onHideCallback: (() -> Unit)? = null
    /**
     * A value of -1 means no guide countdown. Touch handling starts only when this is below 1.
     */
    private var count = -1 // 剩余点击次数，减到0时触发隐藏回调
    private var isLongPress = false
    private var isPending = false
    private var lastClickTime = 0L
    /**
     * Set on release so a runnable still waiting in the queue can tell the finger is already up.
     */
    private var released = false
    private var enabled = false

    companion object {
        fun popInView(view: View) {
            view.alpha = 0f
            view.scaleX = 0f
            view.scaleY = 0f
            // Puts the pivot at the bottom-right corner, so the view grows out of it. The pivot is
            // 0,0 if the view has not been laid out yet.
            view.pivotX = view.width.toFloat()
            view.pivotY = view.height.toFloat()
            view.animate().cancel()
            view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .start()
        }

        fun popInCountDown(downView: RewardCountDownView) {
            downView.startCountdown()
            downView.scaleX = 0.7f
            downView.scaleY = 0.7f
            downView.animate().cancel()
            downView.animate().scaleY(1f).scaleX(1f).setDuration(200).start()
        }

        fun scaleInView(view: View) {
            // The pivot is at least 132 dp on each axis, so a smaller view scales about a point at
            // or beyond its bottom-right corner.
            view.pivotX = Math.max(view.width, LuxScreenUtil.dpToPx(55f + 77f)).toFloat()
            view.pivotY = Math.max(view.height, LuxScreenUtil.dpToPx(55f + 77f)).toFloat()
            view.alpha = 1f
            view.scaleX = 0.7f
            view.scaleY = 0.7f
            view.animate().cancel()
            view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(200)
                    .start()
        }

        fun fadeScaleInGuide(view: View) {
            view.alpha = 0f
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate().cancel()
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    if (!view.isAttachedToWindow) return
                    // Hides the view 1200 ms (200 * 6) after the fade-in ends. It is skipped if
                    // the view is detached at either point.
                    view.postDelayed({
                        if (!view.isAttachedToWindow) return@postDelayed
                        view.visibility = View.GONE
                    }, 200 * 6L)
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {
                    view.visibility = View.VISIBLE
                }
            }).start()
        }

        private fun animateAlpha(view: View, alpha: Float) {
            ObjectAnimator.ofFloat(view, "alpha", alpha).start()
        }
    }

    init {
        state = IDLE
        count = -1
        state = IDLE
        isLongPress = false
        isPending = false
        lastClickTime = System.currentTimeMillis()
        rect.set(0, 0, LuxScreenUtil.dpToPx(132f), LuxScreenUtil.dpToPx(156f))

        val preference = LivePreference.getInstance()
        if (preference.shouldShowLongClickGuide()) {
            // With the guide on, the first four clicks bring the count from 5 to 1. The fifth
            // click drops it to 0 and, only if enabled, fires hide and marks the guide shown.
            count = 5
        }
        targetView.setOnClickListener{
            // Clicks do nothing while ACTIVE until reset is called.
            if (state == IDLE) {
                //防止快速点击两次造成双连击
                if (System.currentTimeMillis() - lastClickTime < 300) return@setOnClickListener

                lastClickTime = System.currentTimeMillis()
                onClickCallback?.invoke()
                if (count > 1) {
                    count--
                } else if (count == 1) {
                    count--
                    if (enabled) {
                        onHideCallback?.invoke()
                        LivePreference.getInstance().markLongClickGuideShown()
                    }
                }
            }
        }
        targetView.setOnTouchListener { v, event ->
            if (enabled && count < 1) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isLongPress = false
                        released = false
                        onPressDown()
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        released = true
                        onPressUp()
                    }
                }
                // Returning false lets the view's own touch handling run, so the click listener
                // still fires and isPressed stays current for the runnable's check.
                return@setOnTouchListener false
            } else {
                return@setOnTouchListener false
            }
        }
    }


    private fun onPressDown() {
        prepare()
    }

    private fun onPressUp() {
        complete()
    }

    private fun prepare() {
        // Keeps a second ACTION_DOWN from queuing another runnable while one is still waiting.
        if (isPending) {
            return
        }
        handler.postDelayed({
            if (!targetView.isAttachedToWindow) return@postDelayed
            if (!targetView.isPressed) return@postDelayed
            if (released) {
                //意味着已经松手了，但是delay消息还在队列中
                return@postDelayed
            }
            isPending = false
            isLongPress = true
            // isFirst is true only on the change from IDLE to ACTIVE.
            onLongPressCallback?.invoke(state == IDLE)
            state = ACTIVE
            // 增加长按结束移除所有消息兜底
            handler.removeCallbacksAndMessages(null)
        }, if (state == IDLE) longPressDelay else shortPressDelay)
        isPending = true
    }

    private fun complete() {
        // Dismiss fires only if the long press actually went off during this gesture. A short tap
        // while ACTIVE just cancels the pending runnable.
        if (isLongPress && state == ACTIVE) {
            onDismissCallback?.invoke()
        }
        isLongPress = false
        isPending = false
        // Drops any runnable still waiting, so a released press cannot fire later.
        handler.removeCallbacksAndMessages(null)
    }

    fun setOnClickCallback(h: (() -> Unit)?) {
        this.onClickCallback = h
    }

    fun setOnLongPressCallback(i: ((Boolean) -> Unit)?) {
        this.onLongPressCallback = i
    }

    fun setOnDismissCallback(j: (() -> Unit)?) {
        this.onDismissCallback = j
    }

    fun setOnHideCallback(k: (() -> Unit)?) {
        this.onHideCallback = k
    }

    val isActive: Boolean
        get() = state == ACTIVE

    fun setEnabled(q: Boolean) {
        this.enabled = q
    }

    /**
     * Leaves count and enabled as they are. The next long press waits 600 ms again and reports
     * isFirst true. Clicks within 300 ms after reset are ignored.
     */
    fun reset() {
        isLongPress = false
        isPending = false
        released = false
        state = IDLE
        lastClickTime = System.currentTimeMillis()
        handler.removeCallbacksAndMessages(null)
    }
}
