/*
 * Supplies the default load-more row: its layout and the loading, failed and end view ids that
 * LoadMoreView.convert shows or hides by status.
 */
package com.velvatra.adapter.loadmore;

import com.velvatra.adapter.R;

/**
 * The load-more row BaseQuickAdapter uses until setLoadMoreView gives another.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.ypp_adapter_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * Nonzero, so isLoadEndMoreGone follows setLoadMoreEndGone rather than always returning true.
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
