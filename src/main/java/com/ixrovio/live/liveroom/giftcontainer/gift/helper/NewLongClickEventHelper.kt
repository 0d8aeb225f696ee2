/*
 * Turns taps and holds on one view into click and long-press callbacks, with an optional warm-up
 * phase in which only clicks count. The click listener counts remainingCount down from 5 when the
 * preference reports a first use. When it reaches 0 while enabled, it fires the finish callback
 * and clears the flag. After that, ACTION_DOWN posts a delayed Handler task that fires the
 * long-press callback once, and ACTION_UP or ACTION_CANCEL cancels it and may report the release.
 * The first fired press switches the helper into long-press mode, which shortens later delays and
 * ignores clicks until reset() is called. The companion object holds separate view entrance
 * animations.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.animation.Animator
import android.graphics.Rect
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.ixrovio.baselive.LivePreference
import com.mivomex.common.view.RewardCountDownView
import com.velvatra.lux.utils.LuxScreenUtil
import kotlin.math.max

class NewLongClickEventHelper(private val targetView: View) {

    /**
     * Used only as constants for currentMode: 0 is idle and 1 is long-press.
     */
    private var idleMode = 0
    private var longPressMode = 1

    // 连击阶段首次长按延迟
    private var initialDelay: Long = 600L
    // 长按阶段重复长按间隔
    private var repeatDelay: Long = 200L

    /**
     * Leaves idle only when a long press fires, and returns to idle only through reset().
     * Meanwhile clicks are dropped and the delay is repeatDelay.
     */
    private var currentMode = idleMode
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this helper.
     */
    private var handler = Handler()
    private var released = false // 是否已松开
    private var scheduled = false // 是否已经安排了长按事件
    private var longPressFired = false  // 是否已触发长按事件

    private var touchBounds: Rect = Rect()
    /**
     * Starts false, so no long press is scheduled and the warm-up never finishes until
     * setEnabled(true).
     */
    private var enabled = false

    // 连击阶段剩余次数，-1表示无连击阶段
    private var remainingCount = -1
    private var lastClickTime = 0L

    private var onClickListener: (() -> Unit)? = null
    /**
     * isFirst is true only for a long press fired while still in idle mode.
     */
    private var onLongListener: ((isFirst: Boolean) -> Unit)? = null
    private var onPressEndListener: (() -> Unit)? = null
    private var onFinishListener: (() -> Unit)? = null

    companion object {
        /**
         * Scales from 0.8 to 1 and fades in over 200 ms, makes the view visible when the animation
         * starts, then hides it 1.2 s after the animation ends.
         */
        fun showGuide(view: View) {
            view.alpha = 0f
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate().cancel()
            view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(200)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        view.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // Skips the delayed hide for a view that has already left the window.
                        if (!view.isAttachedToWindow) {
                            return
                        }
                        // 1.2秒后隐藏
                        view.postDelayed(object : Runnable {
                            override fun run() {
                                if (!view.isAttachedToWindow) {
                                    return
                                }
                                view.visibility = View.GONE
                            }
                        }, 1_200)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationRepeat(animation: Animator?) {}
                })
                .start()
        }

        /**
         * Grows from zero around the bottom-right corner with the default animation duration.
         */
        fun popInView(view: View) {
            view.alpha = 0f
            view.scaleX = 0f
            view.scaleY = 0f
            view.pivotX = view.width.toFloat()
            view.pivotY = view.height.toFloat()
            view.animate().cancel()
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).start()
        }

        fun scaleInView(view: View) {
            // Keeps the pivot at least 158dp from the left and top edges, so for a view smaller
            // than that the pivot lies outside its bounds.
            view.pivotX = max(view.width, LuxScreenUtil.dpToPx(158f)).toFloat()
            view.pivotY = max(view.height, LuxScreenUtil.dpToPx(158f)).toFloat()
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

        fun animateCountDown(downView: RewardCountDownView) {
            downView.startCountdown()
            downView.scaleX = 0.7f
            downView.scaleY = 0.7f
            downView.animate().cancel()
            downView.animate()
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(200)
                .start()
        }
    }

    init {
        currentMode = idleMode
        remainingCount = -1

        longPressFired = false
        scheduled = false
        // Starting from the current time makes taps in the first 300 ms after construction get
        // ignored.
        lastClickTime = System.currentTimeMillis()

        touchBounds.set(0, 0, LuxScreenUtil.dpToPx(132f), LuxScreenUtil.dpToPx(156f))

        // When the flag is unset, remainingCount stays -1 and there is no warm-up phase.
        LivePreference.getInstance().let {
            val isFirstLongOpen = it.isFirstLongOpen()
            if (isFirstLongOpen) {
                remainingCount = 5
            }
        }

        targetView.setOnClickListener {
            if (currentMode == idleMode) {
                // Debounce: lastClickTime is updated only for accepted clicks. With an accepted
                // click at 1000 ms, a tap at 1200 is dropped and a tap at 1350 is accepted.
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                onClickListener?.invoke()
                // With a count of 5, the fifth accepted click takes it from 1 to 0. If the helper
                // is disabled at that moment, the count still reaches 0, but the flag is kept and
                // no finish callback runs.
                if (remainingCount > 1) {
                    remainingCount--
                } else if (remainingCount == 1) {
                    remainingCount--
                    // 不需要显示了 清除缓存标志
                    if (enabled) {
                        onFinishListener?.invoke()
                        LivePreference.getInstance().clearFirstLongOpen()
                    }
                }
            }
        }

        targetView.setOnTouchListener(View.OnTouchListener { v, event ->
            if (!enabled) {
                return@OnTouchListener false
            }
            // During warm-up, touches never schedule long presses.
            if (remainingCount >= 1) { // 连击阶段还在
                return@OnTouchListener false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    longPressFired = false
                    released = false
                    scheduleLongPress()
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 已松手，无需再安排长按
                    released = true
                    finishPress()
                }
            }
            // Returning false lets the view keep its own touch handling, so the click listener
            // still receives taps.
            return@OnTouchListener false
        })
    }

    fun setClickCallback(listener: (() -> Unit)?) {
        this.onClickListener = listener
    }

    fun setLongPressCallback(listener: ((isFirst: Boolean) -> Unit)?) {
        this.onLongListener = listener
    }

    fun setReleaseCallback(listener: (() -> Unit)?) {
        this.onPressEndListener = listener
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        this.onFinishListener = callback
    }

    /**
     * Returns to idle, so the next long press waits 600 ms again and reports isFirst true. It also
     * cancels every task pending on the handler.
     */
    fun reset() {
        longPressFired = false
        scheduled = false
        released = false
        currentMode = idleMode
        lastClickTime = System.currentTimeMillis()
        handler.removeCallbacksAndMessages(null)
    }

    fun setEnabled(enable: Boolean) {
        this.enabled = enable
    }

    /** Schedule the next long-press invocation based on current mode. */
    fun scheduleLongPress() {
        // Guards against posting a second task while one is still pending.
        if (!scheduled) {
            scheduled = true
            val delay = if (currentMode == idleMode) initialDelay else repeatDelay
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // These three checks stop a late task from firing after detachment or after
                    // the finger has lifted.
                    if (!targetView.isAttachedToWindow) {
                        return
                    }
                    if (!targetView.isPressed) {
                        // 已松手，无需再安排长按
                        return
                    }

                    if (released) {
                        return
                    }
                    // Clears the guard so the next ACTION_DOWN can schedule again. Each press
                    // fires at most once, because the task does not repost itself.
                    scheduled = false
                    longPressFired = true
                    onLongListener?.invoke(currentMode == idleMode)
                    currentMode = longPressMode
                    // Clear any pending callbacks
                    handler.removeCallbacksAndMessages(null)
                }
            }, delay)
        }
    }

    /**
     * Called when user releases touch.
     */
    fun finishPress() {
        // A release is reported only for a press whose long press fired, after which the mode is
        // always long-press.
        if (longPressFired && currentMode == longPressMode) {
            // only notify release if a long press fired in long-press mode
            onPressEndListener?.invoke()
        }
        longPressFired = false
        scheduled = false
        // Drops any task still pending on this handler, so a short tap never produces a long
        // press.
        handler.removeCallbacksAndMessages(null)
    }

}
