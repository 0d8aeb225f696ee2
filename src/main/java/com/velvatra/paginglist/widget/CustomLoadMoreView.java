/*
 * Load-more row for the list adapter: it names its layout and state views and can give the loading
 * image a background.
 */
package com.velvatra.paginglist.widget;

import android.widget.ImageView;

import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.adapter.loadmore.LoadMoreView;
import com.velvatra.paginglist.R;

public final class CustomLoadMoreView extends LoadMoreView {

    public int loadingBgRes;
    public boolean bgSet;

    @Override
    public int getLayoutId() {
        return R.layout.paginglist_loadmore_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        ImageView ivLoading = holder.getView(R.id.ivLoading);
        // convert runs on each bind, but the background is applied once per setLoadingBackground
        // call. Resetting bgSet there lets a new id take effect at the next bind, and a 0 id
        // leaves the image unchanged.
        if (!bgSet && ivLoading != null && loadingBgRes != 0) {
            ivLoading.setBackgroundResource(loadingBgRes);
            bgSet = true;
        }
        super.convert(holder);
    }

    public void setLoadingBackground(int loadingBgRes) {
        this.loadingBgRes = loadingBgRes;
        bgSet = false;
    }
}
