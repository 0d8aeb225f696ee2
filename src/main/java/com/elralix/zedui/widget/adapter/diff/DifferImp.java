/*
 * A source of list data that accepts a ListChangeListener.
 */
package com.elralix.zedui.widget.adapter.diff;

public interface DifferImp<T> {
    void registerListener(ListChangeListener<T> listener);
}
