package com.velvatra.refresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.velvatra.refresh.layout.constant.RefreshState;

/**
 * What a header or footer of a SmartRefreshLayout is told as the layout is pulled and refreshes.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    /**
     * @param percent how far it is pulled, 1 at its own height
     * @param offset  how far it is pulled, in px
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Released far enough: the refresh or load is about to start.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh or load ended.
     *
     * @return how many ms the layout waits before it closes the header or footer
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
