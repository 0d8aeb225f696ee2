/*
 * Listener passed to RefreshLayout.setOnRefreshListener; OnRefreshLoadMoreListener extends it as
 * well.
 */
package com.velvatra.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.velvatra.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
