package com.velvatra.lux.component.picker.wheelview.listener;

/**
 * Told the position a wheel settles on after a scroll.
 */
public interface LuxPickerItemSelectedListener {
    void onItemSelected(int index);
}
