/*
 * Points the LoadMoreView base at the llux_view_load_more layout and names the view ids for its
 * load-end, load-fail and loading states.
 */
package com.ixrovio.lux.widget.loadmore

import com.ixrovio.lux.R
import com.velvatra.adapter.loadmore.LoadMoreView

class XxqLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.llux_view_load_more
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

}
