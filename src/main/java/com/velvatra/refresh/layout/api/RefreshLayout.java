package com.velvatra.refresh.layout.api;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velvatra.refresh.layout.constant.RefreshState;
import com.velvatra.refresh.layout.listener.OnLoadMoreListener;
import com.velvatra.refresh.layout.listener.OnRefreshListener;
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout whose content is pulled down to refresh and up to load more.
 */
public interface RefreshLayout {

    @NonNull
    ViewGroup getLayout();

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * Whether reaching the end of the content starts a load without a pull.
     */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /**
     * Whether the content may be pulled past its ends while refresh or load-more is off.
     */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);

    @NonNull
    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();

    /**
     * Opens the header and refreshes as if pulled.
     *
     * @return false when it can't now: refresh is off or a refresh or load is running
     */
    boolean autoRefresh();

    boolean autoLoadMore();
}
