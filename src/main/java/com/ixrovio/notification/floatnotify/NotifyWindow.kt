/*
 * Shows an in-app notice as a panel window attached to an activity's window token. It slides the
 * notice down, keeps it on screen for a set time, then slides it up and removes it. Subclasses
 * supply the view, its height, the display time and the data binding, and the base class drives
 * the rest through a status value that only setStatus changes. showOnActivity sets status 1, and
 * delayed main-thread messages then step it through 2 and 3 to 0. dismiss, taps and upward swipes
 * cut into this sequence.
 */
package com.ixrovio.notification.floatnotify

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 非系统级别（不需要悬浮窗权限）的悬浮通知管理器
 */
abstract class NotifyWindow<T>(protected val context: Context) {

    companion object {
        private const val MSG_DISMISS = 0
        private const val MSG_SHOWN = 1
        private const val MSG_DISMISS_DELAY = 2
        private const val MSG_DISMISS_DELAY2 = 3

        private val ANIMATION_DURATION = 300
    }

    /**
     * Each message only sets the status of its step, so every transition runs on the main thread,
     * and the pending ones can be dropped together with removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            MSG_DISMISS -> setStatus(0)
            MSG_SHOWN -> setStatus(1)
            MSG_DISMISS_DELAY -> setStatus(2)
            MSG_DISMISS_DELAY2 -> setStatus(3)
        }
        return@Handler true
    }

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    /**
     * This holds the hash of the activity the view was last added to, or 0 when it is not
     * attached.
     */
    private var activityHash = 0
    private val threshold = LuxScreenUtil.dp2px(8F)
    private var gestureDetector: GestureDetector? = null
    private var cachedHeight = 0
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    protected var data: T? = null

    /**
     * The values are 0 for removed, 1 for sliding in, 2 for fully shown and waiting, and 3 for
     * sliding out.
     */
    private var status: Int = 0
    private var topOffset: Int = 0

    // 把View置于屏幕之外
    private fun applyHiddenOffset() {
        getRootView().translationY = -getTotalHeight().toFloat()
    }

    fun setTopOffset(m: Int) {
        this.topOffset = m
    }

    fun showOnActivity(activity: Activity?, data: T?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        val window = activity.window ?: return
        val decorView = window.decorView ?: return
        // A panel-type window cannot be added without the activity's window token, so the call
        // returns quietly while the decor view is not attached.
        val token = decorView.windowToken ?: return

        this.data = data

        val wm = getWindowManager()
        val hash = activity.hashCode()
        val rootView = getRootView()
        // The view can live in only one window at a time, so it is first detached from the
        // previous activity's window, and a failure there is only logged.
        if (activityHash != 0 && activityHash != hash) {
            try {
                wm.removeView(rootView)
            } catch (e: Exception) {
                LogUtil.e("NotifyWindow", e.message)
            }
        }
        this.activityHash = hash
        getParams().token = token
        try {
            // If adding fails, including when the view is still attached under the same activity,
            // the error is logged and the notice is neither rebound nor animated.
            wm.addView(rootView, getParams())
        } catch (e: Exception) {
            LogUtil.e("NotifyWindow", e.message)
            e.printStackTrace()
            return
        }
        bindNotice(data)
        setStatus(1)
        onShown(data)
    }

    // 设置窗口状态
    private fun setStatus(status: Int) {
        this.status = status
        when (status) {
            0 -> {
                removeView2()
            }
            1 -> {
                animateIn()
            }
            2 -> {
                // 自动消失
                scheduleAutoDismiss()
            }
            3 -> {
                animateOut()
            }
        }
    }

    protected abstract fun bindNotice(data: T?)

    /**
     * This drops any pending step and removes the view at once, skipping the hide animation.
     */
    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(MSG_DISMISS)
    }

    protected abstract fun createView(): View

    open protected fun getHeight(): Int {
        return LuxScreenUtil.dp2px(100F)
    }

    private fun getShowAnimator(): Animator {
        // The show animator is built once because it always runs from the fully hidden offset to
        // 0.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(
                    getRootView(), "translationY", -getTotalHeight().toFloat(), 0f
            )
            showAnimator!!.interpolator = DecelerateInterpolator()
            showAnimator!!.duration = ANIMATION_DURATION.toLong()
        }
        return showAnimator!!
    }

    private fun getHideAnimator(): Animator {
        // The hide animator is rebuilt on every call so that it starts from the view's current
        // translation.
        val animator = ObjectAnimator.ofFloat(
                getRootView(), "translationY", getRootView().translationY, -getTotalHeight().toFloat()
        )
        animator.interpolator = AccelerateInterpolator()
        animator.duration = ANIMATION_DURATION.toLong()
        hideAnimator = animator
        return animator
    }

    protected open fun getDuration(): Long {
        return 5000L
    }

    protected fun getParams(): WindowManager.LayoutParams {
        if (layoutParams == null) {
            val params = WindowManager.LayoutParams()
            // Because the window is not focusable and not touch-modal, keyboard focus stays with
            // the activity and touches outside the notice pass through to it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            params.format = PixelFormat.RGBA_8888
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.TOP or Gravity.START
            params.alpha = 1f
            params.y = 0
            layoutParams = params
        }
        return layoutParams!!
    }

    protected fun getRootView(): View {
        if (rootView == null) {
            rootView = createView()
            handGesture(rootView!!)
        }
        return rootView!!
    }

    protected fun getStatusBarHeight(context: Context): Int {
        // This reads the platform's status bar dimension by name and returns 0 when that resource
        // is not found.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    protected fun getTotalHeight(): Int {
        // The total is computed once and then reused, and if the sum is 0 it is recomputed on
        // every call.
        if (cachedHeight == 0) {
            cachedHeight = getHeight() + getStatusBarHeight(context)
        }
        return cachedHeight
    }

    private fun getWindowManager(): WindowManager {
        if (windowManager == null) {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager!!
    }

    /**
     * A tap during the slide-in is ignored, and in any other status the tap starts the slide-out
     * and is reported.
     */
    open protected fun onTap() {
        if (status == 1) {
            return
        }
        setStatus(3)
        onTapped(data)
    }

    protected open fun onScroll2(distanceY: Float) {
        // Only status 2 passes this check, so a swipe neither interrupts the slide-in nor restarts
        // the slide-out. distanceY is the previous position minus the current one, so a finger
        // moving from y 300 to 270 gives 30px, which counts as an upward swipe when it is at least
        // 8dp.
        if (status != 1 && status != 3 && status != 0 && distanceY >= threshold) {
            setStatus(3)
            onSwiped(data)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun handGesture(rootView: View) {
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onTap()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onTap()
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
                onScroll2(distanceY)
                return true
            }
        })
        // Returning true claims every touch on the view, so the detector sees each gesture from
        // its down event onward.
        rootView.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            true
        }
    }

    private fun removeView2() {
        val rootView = rootView
        if (rootView != null) {
            try {
                // The view is reset even when removal throws, so the next show starts hidden and
                // with no token or activity bound.
                getWindowManager().removeView(rootView)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                reset()
            }
        }
    }

    protected fun animateIn() {
        handler.removeCallbacksAndMessages(null)
        applyHiddenOffset()
        getShowAnimator().start()
        // After the 300ms slide-in, status 2 starts the display timer. After getDuration, status 3
        // starts the slide-out, and 300ms later status 0 removes the view.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY, ANIMATION_DURATION.toLong())
    }

    protected fun animateOut() {
        handler.removeCallbacksAndMessages(null)
        getHideAnimator().start()
        handler.sendEmptyMessageDelayed(MSG_DISMISS, ANIMATION_DURATION.toLong())
    }

    private fun scheduleAutoDismiss() {
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY2, getDuration())
    }

    fun isShowing(): Boolean = status == 1 || status == 2

    open fun onShown(data: T?) {}

    open fun onTapped(data: T?) {}

    open fun onSwiped(data: T?) {}

    protected fun reset() {
        // This clears the old window token so a later show must supply a fresh one, and it moves
        // the view back off screen.
        layoutParams?.token = null
        handler.removeCallbacksAndMessages(null)
        showAnimator?.cancel()
        hideAnimator?.cancel()
        applyHiddenOffset()
        // With this set to 0, the next showOnActivity skips removing a view that is already
        // detached.
        activityHash = 0
    }
}
