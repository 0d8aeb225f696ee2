/*
 * The callback SingleListViewItemActiveCalculator uses when items switch themselves: it passes
 * activation and deactivation straight to the ListItem, with the view and adapter position, and
 * does nothing else.
 */
package com.mivomex.common.list_item_visibility.calculator;

import android.view.View;

import com.mivomex.common.list_item_visibility.items.ListItem;

/**
 * Activates the new item and deactivates the old one directly.
 */
public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {

    @Override
    public void activateNewCurrentItem(ListItem item, View view, int position) {
        item.setActive(view, position);
    }

    @Override
    public void deactivateCurrentItem(ListItem item, View view, int position) {
        item.deactivate(view, position);
    }
}
