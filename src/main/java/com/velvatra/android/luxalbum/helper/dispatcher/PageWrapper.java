package com.velvatra.android.luxalbum.helper.dispatcher;

/**
 * A route a PageDispatcher picks for an item: from one picker page to another.
 */
public class PageWrapper {

    public final PageEnum from;
    public final PageEnum to;

    public PageWrapper(PageEnum from, PageEnum to) {
        this.from = from;
        this.to = to;
    }
}
