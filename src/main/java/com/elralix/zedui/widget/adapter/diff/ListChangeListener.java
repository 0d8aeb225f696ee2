/*
 * Callback receiving the previous and current lists whenever a watched list changes.
 */
package com.elralix.zedui.widget.adapter.diff;

import androidx.annotation.NonNull;

import java.util.List;

public interface ListChangeListener<T> {
    void onListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList);
}
