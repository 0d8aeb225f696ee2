/*
 * Holds a context and a confirm listener and passes both to a new LuxOptionsPickerView on each
 * build call; the item type T is fixed by the caller at build time, not by the builder.
 */
package com.velvatra.lux.component.picker.pickerview.builder;

import android.content.Context;

import com.velvatra.lux.component.picker.pickerview.listener.LuxPickerOptionsSelectListener;
import com.velvatra.lux.component.picker.pickerview.view.LuxOptionsPickerView;

/**
 * Builds an options picker that reports its confirmed rows to the listener.
 */
public class LuxOptionsPickerBuilder {
    private final Context context;
    private final LuxPickerOptionsSelectListener listener;

    public LuxOptionsPickerBuilder(Context context, LuxPickerOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> LuxOptionsPickerView<T> build() {
        return new LuxOptionsPickerView<>(context, listener);
    }
}
