/*
 * Callback pair for the refresh and load-more gestures, each given the LegoSimpleDataView that
 * received it.
 */
package com.velvatra.paradigm.dataview;

public interface OnRefreshListener<T> {
    void onRefresh(LegoSimpleDataView<T> view);

    void onLoadMore(LegoSimpleDataView<T> view);
}
