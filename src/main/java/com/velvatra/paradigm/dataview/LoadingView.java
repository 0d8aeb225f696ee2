/*
 * Contract for the overlay that LegoSimpleDataView shows while loading, on error, and for retry.
 */
package com.velvatra.paradigm.dataview;

public interface LoadingView {
    int getState();

    void showEmpty();

    void setRetryHandler(DataRetryHandler retryHandler);

    void setErrorState(Throwable throwable);
}
