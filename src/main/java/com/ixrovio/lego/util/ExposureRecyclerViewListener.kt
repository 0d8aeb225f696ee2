/*
 * Tracks which RecyclerView items become more than half visible and reports each one as an
 * exposure through OnExposureSeedListener. GlobalLayoutListener and ScrollListener each reach the
 * tracker through their owner field: the layout listener runs one check and upload on the first
 * layout that has children, and the scroll listener checks on every scroll and tries an upload on
 * every state change. recordExposure turns a view into an adapter position minus the header count,
 * stores it and notifies the listener, while exposedViews keeps a view that is still on screen
 * from being counted twice. Callers must set recyclerView, visibleRect, exposedPositions,
 * exposedViews and each listener's owner, and set enabled to true, before events arrive.
 */
package com.ixrovio.lego.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter

class ExposureRecyclerViewListener {

    lateinit var recyclerView: RecyclerView
    lateinit var visibleRect: Rect
    /**
     * Positions waiting for upload; they stay here until onUploadSeed returns true. The same
     * position can appear twice if its view leaves the screen and comes back.
     */
    lateinit var exposedPositions: ArrayList<Int>
    /**
     * Views currently counted as exposed; a view is reported again only after it has dropped out
     * of this set.
     */
    lateinit var exposedViews: HashSet<View>
    /**
     * While false, scroll callbacks and checkVisibleItems do nothing.
     */
    var enabled: Boolean = false

    private var seedListener: OnExposureSeedListener? = null

    /**
     * Last scroll state seen; it starts at 0, which is SCROLL_STATE_IDLE, so the first layout pass
     * can upload.
     */
    private var scrollState: Int = 0
    /**
     * Lets onGlobalLayout run its check only once, on the first layout that has children.
     */
    private var layoutPending: Boolean = true
    /**
     * Picks the axis that isSufficientlyVisible measures.
     */
    private var vertical: Boolean = false

    class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {

        lateinit var owner: ExposureRecyclerViewListener

        /**
         * Does not test enabled itself; checkVisibleItems does. layoutPending is cleared even when
         * that check returns early.
         */
        override fun onGlobalLayout() {
            AppMethodBeat.i(45732)
            if (owner.recyclerView.childCount == 0) {
                AppMethodBeat.o(45732)
                return
            }
            if (!owner.layoutPending) {
                AppMethodBeat.o(45732)
                return
            }
            owner.checkVisibleItems()
            owner.uploadSeeds()
            owner.layoutPending = false
            AppMethodBeat.o(45732)
        }
    }

    class ScrollListener : RecyclerView.OnScrollListener() {

        lateinit var owner: ExposureRecyclerViewListener

        /**
         * Tries an upload on every state change, but uploadSeeds only proceeds once the new state
         * is idle.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppMethodBeat.i(45734)
            super.onScrollStateChanged(recyclerView, newState)
            owner.scrollState = newState
            owner.uploadSeeds()
            AppMethodBeat.o(45734)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            AppMethodBeat.i(45737)
            super.onScrolled(recyclerView, dx, dy)
            if (!owner.enabled) {
                AppMethodBeat.o(45737)
                return
            }
            // For example, a settling fling that moves dy = 80 in one frame skips that frame's
            // check.
            if (owner.scrollState == RecyclerView.SCROLL_STATE_SETTLING && (Math.abs(dy) > 50 || Math.abs(dx) > 50)) {
                // 拖动幅度很大自动滚动的情况，忽略曝光
                AppMethodBeat.o(45737)
                return
            }
            // Any horizontal movement selects the horizontal axis. Only dx == 0, including a
            // zero-length scroll, selects vertical.
            var v = false
            if (dx != 0) {
                v = false
            } else {
                v = true
            }
            owner.setVertical(v)
            owner.checkVisibleItems()
            AppMethodBeat.o(45737)
        }
    }

    /**
     * 判断当前可见项
     */
    fun checkVisibleItems() {
        AppMethodBeat.i(45745)
        if (!enabled || recyclerView.layoutManager == null) {
            AppMethodBeat.o(45745)
            return
        }
        if (recyclerView.layoutManager is LinearLayoutManager) {
            checkLinearVisibleItems()
        } else {
            checkVisibleItemsGeneric()
        }
        AppMethodBeat.o(45745)
    }

    /**
     * Uses child indexes rather than adapter positions. It treats the first headers children and
     * the last footers children as header and footer views: 10 children with 1 header and 1 footer
     * check indexes 1 to 8.
     */
    private fun checkVisibleItemsGeneric() {
        AppMethodBeat.i(45748)
        var headers = 0
        var footers = 0
        if (recyclerView.adapter is BaseQuickAdapter<*, *>) {
            val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
            headers = adapter.headerLayoutCount
            footers = adapter.footerLayoutCount
        }
        val visibleItemCount = recyclerView.childCount
        val firstVisibleItem = 0 + headers
        val lastVisibleItem = visibleItemCount - 1 - footers
        if (firstVisibleItem > lastVisibleItem) {
            AppMethodBeat.o(45748)
            return
        }

        for (i in firstVisibleItem..lastVisibleItem) {
            checkChildAt(i)
        }
        AppMethodBeat.o(45748)
    }

    /**
     * visibleRect is refilled for each child and then read by isSufficientlyVisible. A view that
     * is no longer visible leaves exposedViews, so it can be reported again when it returns.
     */
    private fun checkChildAt(index: Int) {
        AppMethodBeat.i(45752)
        val view = recyclerView.getChildAt(index) ?: run {
            AppMethodBeat.o(45752)
            return
        }
        view.getLocalVisibleRect(visibleRect)
        if (isSufficientlyVisible(view)) {
            recordExposure(view)
        } else {
            if (exposedViews.contains(view)) {
                exposedViews.remove(view)
            }
        }
        AppMethodBeat.o(45752)
    }

    private fun checkLinearVisibleItems() {
        AppMethodBeat.i(45756)
        if (recyclerView.layoutManager == null || recyclerView.layoutManager !is LinearLayoutManager) {
            AppMethodBeat.o(45756)
            return
        }
        var headers = 0
        var footers = 0
        if (recyclerView.adapter is BaseQuickAdapter<*, *>) {
            val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
            headers = adapter.headerLayoutCount
            footers = adapter.footerLayoutCount
        }
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Clamps the range so headers and footers are skipped. With headers = 2 and first visible
        // position 0, the loop starts at 2; with 20 items and 1 footer, it stops at 18 at most.
        val firstVisibleItem = Math.max(linearLayoutManager.findFirstVisibleItemPosition(), headers)
        val lastVisibleItem = Math.min(linearLayoutManager.findLastVisibleItemPosition(), linearLayoutManager.itemCount - 1 - footers)
        val currentVisibleViews = HashSet<View>()
        for (i in firstVisibleItem..lastVisibleItem) {
            // Skips positions outside the adapter, e.g. -1 when the list has no items.
            if (i < 0 || i >= linearLayoutManager.itemCount) {
                continue
            }
            val view = linearLayoutManager.findViewByPosition(i) ?: continue
            view.getLocalVisibleRect(visibleRect)
            if (isSufficientlyVisible(view)) {
                recordExposure(view)
                currentVisibleViews.add(view)
            }
        }
        // The set is replaced only when some view is visible, so an empty pass keeps the old
        // entries and nothing is reported again.
        if (!currentVisibleViews.isEmpty()) {
            exposedViews.clear()
            exposedViews.addAll(currentVisibleViews)
        }
        AppMethodBeat.o(45756)
    }


    /**
     * Relies on visibleRect having just been filled for this view. The test is strictly more than
     * half: a 200 px view needs at least 101 px visible.
     */
    fun isSufficientlyVisible(view: View): Boolean {
        AppMethodBeat.i(46418)
        val result = if (vertical) {
            visibleRect.height() > view.height / 2
        } else {
            visibleRect.width() > view.width / 2
        }
        AppMethodBeat.o(46418)
        return result
    }

    /**
     * Returns true only the first time a view is recorded. Header rows, and
     * RecyclerView.NO_POSITION (-1), give negative positions and are skipped; position 3 with 2
     * headers is stored as 1.
     */
    private fun recordExposure(view: View): Boolean {
        AppMethodBeat.i(46420)
        var headerLayoutCount = 0
        val position = recyclerView.getChildAdapterPosition(view)
        if (recyclerView.adapter is BaseQuickAdapter<*, *>) {
            val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
            headerLayoutCount = adapter.headerLayoutCount
        }
        val realPosition = position - headerLayoutCount
        if (realPosition < 0) {
            AppMethodBeat.o(46420)
            return false
        }
        if (!exposedViews.contains(view)) {
            exposedViews.add(view)
            exposedPositions.add(realPosition)
            if (seedListener != null) {
                seedListener!!.onExposureSeed(realPosition)
            }
            AppMethodBeat.o(46420)
            return true
        }
        AppMethodBeat.o(46420)
        return false
    }

    fun setVertical(vertical: Boolean) {
        this.vertical = vertical
    }

    public interface OnExposureSeedListener {
        /**
         * 记录曝光数据
         * @param position int
         */
        fun onExposureSeed(position: Int)

        /**
         * 上传曝光数据
         * @param exposureList List<Int>
         * @return boolean
         */
        fun onUploadSeed(exposureList: List<Int>): Boolean
    }

    /**
     * 上传曝光埋点
     */
    private fun uploadSeeds() {
        // When onUploadSeed returns false, the list is kept and offered again on the next idle
        // upload.
        AppMethodBeat.i(46423)
        //当RecycleView停止滚动时才做埋点处理
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && exposedPositions!!.size > 0 && seedListener != null) {
            if (seedListener!!.onUploadSeed(exposedPositions)) {
                exposedPositions!!.clear()
            }
        }
        AppMethodBeat.o(46423)
    }
}
