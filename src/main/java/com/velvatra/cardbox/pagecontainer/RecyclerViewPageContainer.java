package com.velvatra.cardbox.pagecontainer;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 卡片分页刷新列表
 */
public class RecyclerViewPageContainer implements IPageContainer<RecyclerView> {

    public SmartRefreshLayout refreshLayout;

    /**
     * Running sum of every dy the list has reported. It starts at 0 and is never reset here.
     */
    public int scrollY;
    /**
     * Either list may be null; the dispatchers then notify nobody.
     */
    public List<OnScrollListener> scrollListeners;
    public List<OnRefreshListener> refreshListeners;

    public static int getScrollY(RecyclerViewPageContainer container) {
        return container.scrollY;
    }

    /**
     * Returns the value it stores, so the call can be used as an expression.
     */
    public static int setScrollY(RecyclerViewPageContainer container, int scrollY) {
        container.scrollY = scrollY;
        return scrollY;
    }

    public static List getScrollListeners(RecyclerViewPageContainer container) {
        return container.scrollListeners;
    }

    public static List getRefreshListeners(RecyclerViewPageContainer container) {
        return container.refreshListeners;
    }

    public static SmartRefreshLayout getRefreshLayout(RecyclerViewPageContainer container) {
        return container.refreshLayout;
    }
}
