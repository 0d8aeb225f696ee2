package com.velvatra.adapter.entity;

import java.util.List;

/**
 * An item whose sub items follow it in the list while it is expanded.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * Depth of the item: 0 for a top-level parent.
     */
    int getLevel();
}
