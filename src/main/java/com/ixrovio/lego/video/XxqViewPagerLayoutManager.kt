/*
 * A vertical paging layout manager whose scrolling can be turned off. The activity turns it off in
 * landscape.
 */
package com.ixrovio.lego.video

import android.content.Context
import com.elralix.ui.widget.viewpager.ViewPagerLayoutManager

class XxqViewPagerLayoutManager : ViewPagerLayoutManager {

    private var scrollEnabled: Boolean = true

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    /**
     * When this returns false, the RecyclerView does not scroll vertically at all, including user
     * drags.
     */
    override fun canScrollVertically(): Boolean {
        // 屏蔽本方法可禁止Recyclerview页面滚动
        return scrollEnabled && super.canScrollVertically()
    }
}
