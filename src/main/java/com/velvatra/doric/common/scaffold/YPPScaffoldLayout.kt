/*
 * Stacks a refresh slot, a header slot, a tab slot and a ViewPager vertically, and the pager takes
 * all leftover height through weight 1. Pull-to-refresh works by height alone.
 * onInterceptTouchEvent decides whether to take over a downward drag. onTouchEvent then sizes the
 * refresh slot to half the finger travel, and setRefreshing pins the slot open or collapses it.
 * The OnScaffoldListener receives page changes forwarded from the pager, the pull progress and the
 * start and stop animation calls. addRefreshHeader, addHeaderView and addTabView each replace a
 * slot's content, and each first detaches the view from any former parent.
 */
package com.velvatra.doric.common.scaffold

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.github.pengfeizhou.jscore.JSObject
import com.velvatra.doric.common.scaffold.listeners.OnScaffoldListener
import pub.doric.shader.ViewNode

/**
 * Scaffold 布局：下拉刷新头、头部、Tab 栏与分页，自上而下排列；下拉超过刷新头高度时触发刷新
 */
class YPPScaffoldLayout(context: Context) : LinearLayout(context) {
    /**
     * Starts at height 0, so the refresh header is hidden; only setRefreshHeight changes this
     * height later.
     */
    private val refreshContainer = FrameLayout(context)
    private val headerContainer = FrameLayout(context)
    private val tabContainer = FrameLayout(context)
    val viewPager: ViewPager? = ViewPager(context)
    private val pagerAdapter = ScaffoldPagerAdapter()

    private var scaffoldListener: OnScaffoldListener? = null
    private var refreshable = true
    private var refreshing = false

    /**
     * Minimum downward travel, in pixels, before a drag counts as a pull; smaller moves stay with
     * the children.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    /**
     * Set once a gesture is taken over for pulling, and cleared by the next ACTION_DOWN, ACTION_UP
     * or ACTION_CANCEL.
     */
    private var pulling = false

    val isRefreshable: Boolean
        get() = refreshable

    val isRefreshing: Boolean
        get() = refreshing

    init {
        orientation = VERTICAL
        addView(refreshContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0))
        addView(headerContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(tabContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        viewPager?.id = View.generateViewId()
        viewPager?.adapter = pagerAdapter
        addView(viewPager, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Reports the move as going from position to position + 1 with positionOffset as
                // progress: 40% of the way from page 2 gives (2, 3, 0.4). On the last page with
                // offset 0 the end index is one past the last page.
                scaffoldListener?.onPageScrolled(position, position + 1, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                scaffoldListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setOnScaffoldListener(listener: OnScaffoldListener?) {
        scaffoldListener = listener
    }

    fun addRefreshHeader(view: View?) {
        setChild(refreshContainer, view)
    }

    fun addHeaderView(view: View?) {
        setChild(headerContainer, view)
    }

    fun addTabView(view: View?) {
        setChild(tabContainer, view)
    }

    /**
     * Emptying the slot first means passing null just clears it. A view still attached elsewhere
     * is removed from that parent, because addView throws for a view that already has one.
     */
    private fun setChild(container: FrameLayout, view: View?) {
        container.removeAllViews()
        if (view == null) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
    }

    fun updatePages(pageList: ArrayList<String>, pageViewNodes: Map<String, ViewNode<*>>, propMap: HashMap<String, JSObject>) {
        pagerAdapter.updateDoricPages(pageList, pageViewNodes, propMap)
    }

    /**
     * Turning refresh off also ends a running refresh; turning it on does not start one.
     */
    fun setRefreshable(refreshable: Boolean) {
        this.refreshable = refreshable
        if (!refreshable) {
            setRefreshing(false)
        }
    }

    /**
     * A repeated false still collapses the slot to 0, which clears a half-pulled header. Only real
     * transitions fire onPullStartAnimation or onPullStopAnimation.
     */
    fun setRefreshing(refreshing: Boolean) {
        if (this.refreshing == refreshing) {
            if (!refreshing) {
                setRefreshHeight(0)
            }
            return
        }
        this.refreshing = refreshing
        if (refreshing) {
            setRefreshHeight(refreshHeaderHeight())
            scaffoldListener?.onPullStartAnimation()
        } else {
            setRefreshHeight(0)
            scaffoldListener?.onPullStopAnimation()
        }
    }

    /**
     * Uses the header's fixed layout height when one is set, such as 120 px; otherwise it measures
     * the header up to the current width with no height limit. Returns 0 when there is no header,
     * and a 0 height never starts a refresh.
     */
    private fun refreshHeaderHeight(): Int {
        val header = if (refreshContainer.childCount > 0) refreshContainer.getChildAt(0) else return 0
        if (header.layoutParams != null && header.layoutParams.height > 0) {
            return header.layoutParams.height
        }
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return header.measuredHeight
    }

    private fun setRefreshHeight(height: Int) {
        val lp = refreshContainer.layoutParams
        lp.height = height
        refreshContainer.layoutParams = lp
    }

    /**
     * A pull may start only when refresh is allowed, nothing is refreshing, a header exists and
     * the visible page cannot scroll further up. The visible page is the pager child whose left
     * edge equals the pager's scrollX; when none matches, the pull is allowed.
     */
    private fun canPull(): Boolean {
        if (!refreshable || refreshing || refreshContainer.childCount == 0) {
            return false
        }
        val page = viewPager?.let { pager -> (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX } }
        return page == null || !page.canScrollVertically(-1)
    }

    /**
     * Returns true from the first MOVE that goes more than touchSlop downward while canPull holds.
     * From then on the gesture goes to onTouchEvent and the children receive a cancel.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!pulling && ev.y - downY > touchSlop && canPull()) {
                    pulling = true
                }
            }
        }
        return pulling
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!pulling) {
            return super.onTouchEvent(event)
        }
        // Half the downward finger travel, never negative: dragging 300 px down gives a 150 px
        // header, and dragging up past the start point gives 0.
        val distance = (event.y - downY).coerceAtLeast(0f) / 2
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                setRefreshHeight(distance.toInt())
                val full = refreshHeaderHeight()
                // Progress is distance over the full header height, so 150 / 120 = 1.25; it can
                // exceed 1, and it is 0 when the header has no height.
                scaffoldListener?.onPullingDistance(if (full > 0) distance / full else 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                val full = refreshHeaderHeight()
                // Only a release, not a cancel, that has pulled at least the full header height
                // starts refreshing; anything shorter snaps the slot back to 0.
                if (event.actionMasked == MotionEvent.ACTION_UP && full > 0 && distance >= full) {
                    setRefreshing(true)
                    scaffoldListener?.onPullRefresh()
                } else {
                    setRefreshHeight(0)
                }
            }
        }
        return true
    }
}
