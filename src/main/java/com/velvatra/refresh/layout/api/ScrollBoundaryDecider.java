package com.velvatra.refresh.layout.api;

import android.view.View;

/**
 * Decides, in place of the content's own scroll position, when a pull may refresh or load.
 */
public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
