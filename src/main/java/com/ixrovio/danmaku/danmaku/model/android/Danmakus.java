/*
 * Backs IDanmakus with an ArrayList. addItem refuses null and keeps duplicates, and removeItem
 * drops only the first equal entry. getItems hands out the live list, so changes made through it
 * change this collection.
 */
package com.ixrovio.danmaku.danmaku.model.android;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;
import com.ixrovio.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

/**
 * Danmakus in the order they were added.
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        // Null returns false and leaves the list untouched.
        return item != null && items.add(item);
    }

    @Override
    public boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public List<BaseDanmaku> getItems() {
        return items;
    }
}
