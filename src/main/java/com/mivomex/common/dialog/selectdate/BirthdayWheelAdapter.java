/*
 * Feeds a spinner wheel from a list of strings: the row count is the list size, and each row's
 * text is the string at that index.
 */
package com.mivomex.common.dialog.selectdate;

import android.content.Context;

import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Wheel rows showing the given texts.
 */
public class BirthdayWheelAdapter extends AbstractWheelTextAdapter {

    private final List<String> items;

    public BirthdayWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index);
    }
}
