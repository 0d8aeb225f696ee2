/*
 * Wraps a list as wheel items: a null list counts as empty, and an index outside the list yields
 * an empty string instead of throwing.
 */
package com.velvatra.lux.component.picker.pickerview.adapter;

import java.util.List;

/**
 * The items of one wheel, from a list.
 */
public class LuxPickerArrayWheelAdapter<T> {
    private final List<T> items;

    public LuxPickerArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return "";
    }
}
