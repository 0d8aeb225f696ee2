package com.mivomex.common.list_item_visibility.calculator;

import com.mivomex.common.list_item_visibility.scroll_utils.ItemsPositionGetter;

/**
 * Decides which list item is active once scrolling has stopped.
 */
public interface ListItemsVisibilityCalculator {

    void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);
}
