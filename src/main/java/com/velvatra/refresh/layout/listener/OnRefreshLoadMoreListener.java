package com.velvatra.refresh.layout.listener;

/**
 * Both refresh and load-more in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
