package com.velvatra.paginglist.widget;

import android.widget.ImageView;

import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.loadmore.LoadMoreView;
import com.velvatra.paginglist.R;

/**
 * Load-more footer with an optional loading background that is applied to the footer's ivLoading
 * view.
 */
public final class CustomLoadMoreView extends LoadMoreView {

    public int loadingBgRes;
    public boolean bgSet;

    @Override
    public int c() {
        return R.layout.paginglist_loadmore_view;
    }

    @Override
    public int g() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int e() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int d() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void b(BaseViewHolder holder) {
        ImageView ivLoading = holder.i(R.id.ivLoading);
        // The background is applied once per setLoadingBackground call. If ivLoading is missing or
        // the id is 0, it is tried again on the next bind.
        if (!bgSet && ivLoading != null && loadingBgRes != 0) {
            ivLoading.setBackgroundResource(loadingBgRes);
            bgSet = true;
        }
        super.b(holder);
    }

    public void setLoadingBackground(int loadingBgRes) {
        this.loadingBgRes = loadingBgRes;
        // Resetting the flag makes the next bind apply the new background.
        bgSet = false;
    }
}
