/*
 * Keeps a vertically scrolling list of pendant views sized to show at most maxChildSize of its
 * last visible children, with a toggle view below it that advances through the rest. Each layout
 * pass measures the scroll view's content. When the visible count or the fitting height changes,
 * it posts a resize of the scroll view and shows the toggle only on overflow. Reaching the bottom
 * flips the toggle icon and schedules a return to the top after three seconds. The scheduled flag
 * is shared by that timer, the scroll listener and the click handler, so clearing it cancels a
 * pending return.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.dpToPx
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

class PendantLinearLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnPendantCallback

    // Child 0 and child 1 of this layout, bound in onFinishInflate; being lateinit, any use before
    // inflation finishes throws.
    private lateinit var placeHolder: ObservableScrollView
    private lateinit var placeChild: PendantMoreView
    // Last values passed to updateContainer; onLayout compares against them so the resize is
    // posted only when something changed.
    private var visibleChildCount = 0
    private var contentHeight = 0
    private var scheduled = false

    var onPendantCallback: OnPendantCallback? = null
    // Upper limit of children shown at once; measureFittingHeight may lower it when that many no
    // longer fit this view's height.
    private var maxChildSize = 4

    // The scroll view's content group, or null when the scroll view is empty or its first child is
    // not a ViewGroup; callers skip their work on null.
    private val scrollChild: ViewGroup?
        get() {
            if (placeHolder.childCount == 0) {
                return null
            }
            val child = placeHolder.getChildAt(0)
            return if (child is ViewGroup) {
                child
            } else null

        }

    // Does nothing unless scheduled is still set, so a click that already jumped to the top and
    // cleared the flag turns the pending run into a no-op. While the user is touching the scroll
    // view, it reschedules instead of jumping.
    private val fullScrollRunnable: () -> Unit = {
        if (scheduled) {
            if (!placeHolder.touching) {
                placeHolder.fullScroll(View.FOCUS_UP)
                scheduled = false
                placeChild.setViewState(true)
            } else {
                scheduled = false
                collapseAfterDelay()
            }
        }
    }

    // Only one delayed run is queued at a time: calls made while scheduled is set only change the
    // icon.
    fun collapseAfterDelay() {
        placeChild.setViewState(false)
        if (scheduled) return
        scheduled = true
        postDelayed({ fullScrollRunnable() }, 3000L)
    }

    @SuppressLint("CheckResult")
    override fun onFinishInflate() {
        super.onFinishInflate()
        placeHolder = getChildAt(0) as ObservableScrollView
        placeChild = getChildAt(1) as PendantMoreView

        placeHolder.setScrollListener(object : ObservableScrollView.OnScrollListener {
            override fun onScrolled(start: Int, end: Int, fraction: Int) {
                // Both checks allow a tolerance of 2: fraction near start restores the up icon,
                // and fraction near end starts the timed return.
                if (fraction - start < 2) {
                    placeChild.setViewState(true)
                }
                if (end - fraction < 2) {
                    collapseAfterDelay()
                }
            }
        })

        // Clicks are throttled to one per 500 ms. While content remains below the viewport, the
        // list scrolls down by the hidden amount; otherwise it returns to the top at once and
        // clears scheduled, so a pending timed return does nothing.
        RxView.clicks(placeChild)
            .throttleFirst(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                val scrollChild = scrollChild
                if (scrollChild != null) {
                    val amend = computeOverflowHeight(scrollChild)
                    if (amend > 3) {
                        placeHolder.scrollBy(0, amend)
                    } else {
                        placeHolder.fullScroll(View.FOCUS_UP)
                        scheduled = false
                        placeChild.setViewState(true)
                    }
                }
                YppTracker.trackClick(
                    "ElementId-9GGE9G3F",
                    "PageId-H89A69BG",
                    "anchor_id",
                    LiveRepository.instanceLazy.anchorUid
                )
            })

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val scrollChild = scrollChild ?: return
        val childSize = countVisibleChildren(scrollChild)
        val containerHeight = measureFittingHeight(scrollChild)
        // Comparing first stops the posted params change from retriggering itself, because the
        // layout pass it causes yields the same values.
        if (childSize != visibleChildCount || containerHeight != contentHeight) {
            visibleChildCount = childSize
            contentHeight = containerHeight
            updateContainer(childSize, containerHeight, childSize > maxChildSize)
        }
    }

    // Sums the heights plus vertical margins of non-GONE children, minus the viewport's bottom
    // edge, and returns as soon as the total passes 3. Example: scrollY 0, height 300, children of
    // 100 px each: the total reaches 0 after three children and 100 after the fourth, so 100 is
    // returned and the click scrolls the fourth fully into view.
    private fun computeOverflowHeight(child: ViewGroup): Int {
        var offset = 0 - (placeHolder.scrollY + placeHolder.height)
        for (i in 0 until child.childCount) {
            val view = child.getChildAt(i)
            offset += if (view.visibility == View.GONE) 0 else view.height + getVerticalMargins(view)
            if (offset > THREE_OVER_FLOW_HEIGHT) return offset
        }
        return offset
    }

    private fun getVerticalMargins(view: View): Int {
        val layoutParams = view.layoutParams
        return if (layoutParams is MarginLayoutParams) {
            val marginLayoutParams = layoutParams as MarginLayoutParams
            marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
        } else 0
    }

    // Zero-height children are skipped along with GONE ones, so views not yet laid out do not
    // count toward overflow.
    private fun countVisibleChildren(child: ViewGroup): Int {
        var height = 0
        for (i in 0 until child.childCount) {
            val view = child.getChildAt(i)
            if (view.visibility == View.GONE || view.height == 0) {
                continue
            }
            height++
        }
        return height
    }

    // Sums the heights of the last visible children up to maxChildSize; shrinks maxChildSize when they no longer fit
    private fun measureFittingHeight(child: ViewGroup): Int {
        var height = 0
        var childSize = 0
        for (i in child.childCount - 1 downTo 0) {
            if (childSize == maxChildSize) break
            val view = child.getChildAt(i)
            if (view.visibility == View.GONE) continue
            val currentChildHeight = view.height + getVerticalMargins(view)
            // Example: this.height 400, 18 dp = 54 px, children of 120 px: after three children
            // the sum is 360, and the fourth would make it 480. Since 360 exceeds 346, the limit
            // becomes 2, but 360 is still returned for this pass.
            if (childSize > 0 && this.height > 0 && height + currentChildHeight > this.height) {
                maxChildSize =
                    if (height > this.height - context.dpToPx(18f)) {
                        if (childSize > 1) childSize - 1 else 1
                    } else childSize
                break
            }
            height += currentChildHeight
            childSize++
        }
        return height
    }

    // requestLayout makes onLayout recount and resize against the new limit; an equal size does
    // nothing.
    fun setMaxChildSize(size: Int) {
        if (maxChildSize != size) {
            maxChildSize = size
            requestLayout()
        }
    }

    private fun updateContainer(
        clildCount: Int,
        containerHeight: Int,
        overflow: Boolean
    ) {
        // Posted so the params change and the visibility toggle happen after the current layout
        // pass rather than inside onLayout.
        post {
            val layoutParams = placeHolder.layoutParams
            layoutParams.height = containerHeight
            placeHolder.layoutParams = layoutParams
            placeChild.visibility = if (overflow) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val THREE_OVER_FLOW_HEIGHT = 3
    }
}
