/*
 * Marks list items that can serve as the pinned section header.
 */
package com.bx.bxui.recycler;

public interface StickyItem {
    boolean isSticky();
}
