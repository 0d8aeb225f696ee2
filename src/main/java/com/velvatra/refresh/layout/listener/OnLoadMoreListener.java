/*
 * Listener passed to RefreshLayout.setOnLoadMoreListener or inherited through
 * OnRefreshLoadMoreListener.
 */
package com.velvatra.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.velvatra.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
