package com.velvatra.lux.widget;

import android.view.View;

/**
 * A badge's data, shown by binding it to the badge view that displays it.
 */
public interface IBadgeItem<T extends View> {
    void bind(T view);
}
