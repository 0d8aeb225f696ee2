/*
 * Hosts a Doric panel inside a FrameLayout, created lazily from a bundle the first time it is
 * needed, and forwards named method calls to it. Visibility reported through live-bus events
 * switches a back-press callback on and off, so Back asks the panel to dismiss only while it is
 * showing. Touch dispatch looks for a horizontal scroll view inside the panel and stops the parent
 * from intercepting drags the scroll view can still follow. destroyPanel clears the panel,
 * callback and cached scroll view, so a later createPanel starts from scratch.
 */
package com.ixrovio.livecommon.game.xbox

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback

import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.doric.widget.XxqCustomDoricView

import org.json.JSONObject

import pub.doric.widget.HVScrollView

class XxqXboxMultiContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var doricPanel: XxqCustomDoricView? = null
    private var panelCreated = false
    private var visible: Boolean = false
    private var backCallback: OnBackPressedCallback? = null

    private var scrollView: HVScrollView? = null
    private var downX = 0f
    private var downY = 0f
    private var canScrollRightOnDown = false
    private var canScrollLeftOnDown = false

    private fun canScrollRight(): Boolean {
        // Positive direction: true when content remains to the right. A missing scroll view counts
        // as not scrollable.
        return scrollView?.canScrollHorizontally(1) ?: false
    }


    private fun canScrollLeft(): Boolean {
        return scrollView?.canScrollHorizontally(-1) ?: false
    }

    /**
     * Guarded by panelCreated, so repeated calls are no-ops until destroyPanel resets the flag.
     */
    fun createPanel() {
        if (!panelCreated) {
            doricPanel = XxqCustomDoricView(context)
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(doricPanel, lp)
            doricPanel?.loadDoric("bundle://LiveXBoxGame_XboxContainerPanel", null)
            panelCreated = true

            // Leaves the container non-clickable, so taps no child handles are not consumed by the
            // container itself.
            isClickable = false

            // Registered only once per panel, together with its creation.
            registerPressedCallback()
        }
    }

    fun callPanelMethod(methodName: String, any: Any? = null) {
        createPanel()
        // Builds the panel on demand; a null argument is passed on as an empty string.
        doricPanel?.callPanelMethod(methodName, any ?: "")
    }


    /**
     * Compares raw screen coordinates against the view's on-screen rectangle from its measured
     * size, edges inclusive.
     */
    private fun isTouchInView(view: View?, x: Float, y: Float): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight

        return y >= top && y <= bottom && x >= left && x <= right
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // The lookup runs again on every event until a scroll view exists, because the panel's
            // views may appear after the panel is created.
            if (scrollView == null) {
                findScrollView(this)
            }
            val localScrollView = scrollView ?: return super.dispatchTouchEvent(ev)
            if (!isTouchInView(localScrollView, ev.rawX, ev.rawY)) {
                return super.dispatchTouchEvent(ev)
            }
            // 触摸落在横向滚动区域内：能继续朝手指方向滚动时不让父容器拦截
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                    // Scrollability is sampled only at DOWN and reused for the whole gesture.
                    canScrollRightOnDown = canScrollRight()
                    canScrollLeftOnDown = canScrollLeft()
                    parent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {

                    // Direction is measured from the DOWN point, not the previous MOVE. For
                    // example, down at x=100 and move to x=140 is a rightward drag, which reveals
                    // content on the left. The parent may take over only if the view could not
                    // scroll left at DOWN.
                    if (downX < ev.rawX) {
                        if (canScrollLeftOnDown) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        if (canScrollRightOnDown) {
                            parent?.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }

                }

                MotionEvent.ACTION_UP -> {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    fun onLiveEvent(liveEvent: LiveEvent) {
        if (liveEvent is LiveEvent.DoricEvent) {
            if (liveEvent.key == "XBoxContainerVisibleChange") {
                // JSONObject and getBoolean throw if the data is not valid JSON or lacks a boolean
                // "showing".
                val params = JSONObject(liveEvent.data)
                visible = params.getBoolean("showing")
                // Back is intercepted only while the panel reports it is showing.
                backCallback?.isEnabled = isPanelVisible
            } else if (liveEvent.key == "AUDIENT_END_SUD_GAME") {
                destroyPanel()
            }
        }
    }

    /**
     * Depth-first search. The loop keeps scanning siblings after a match, so the last HVScrollView
     * in traversal order wins.
     */
    private fun findScrollView(view: View) {
        if (view is HVScrollView) {
            scrollView = view
            return
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findScrollView(view.getChildAt(i))
            }
        }
    }

    private fun registerPressedCallback() {
        // No callback is registered if the context does not resolve to an activity. With the
        // activity as lifecycle owner, the callback is dropped when the activity is destroyed.
        context?.toActivity()?.let { activity ->
            backCallback = object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    if (isPanelVisible) {
                        LiveHelper.postEvent(
                            LiveEvent.DoricEvent("DismissXBoxContainer")
                        )
                    }
                }
            }
            // Starts disabled (constructed with false) until a visibility event enables it.
            activity.onBackPressedDispatcher.addCallback(activity, backCallback!!)
        }
    }

    /**
     * Resets every piece of state createPanel and touch handling depend on, so the next call
     * rebuilds the panel and callback and searches for the scroll view again.
     */
    fun destroyPanel() {
        doricPanel?.destroyPanel()
        CommonUtils.removeFromParent(doricPanel)
        doricPanel = null
        panelCreated = false
        visible = false
        backCallback?.isEnabled = false
        backCallback?.remove()
        backCallback = null
        scrollView = null
    }

    private val isPanelVisible get() = visible

    companion object
}
