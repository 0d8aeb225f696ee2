package com.elralix.ui.widget.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel and the view of each.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
