/*
 * The contract for a collection of danmakus; Danmakus backs it with a list kept in insertion
 * order.
 */
package com.ixrovio.danmaku.danmaku.model;

import java.util.List;

/**
 * A set of danmakus.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    List<BaseDanmaku> getItems();
}
