package com.velvatra.refresh.layout.api;

/**
 * The view shown below the content while it is pulled up to load more.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Whether the footer shows that there is no more data.
     *
     * @return whether the footer handles that state
     */
    boolean setNoMoreData(boolean noMoreData);
}
