package com.velvatra.lux.component.picker.pickerview.listener;

import android.view.View;

/**
 * Told the rows of the (up to three) columns when the options picker is confirmed.
 */
public interface LuxPickerOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
