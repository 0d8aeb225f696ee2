package com.mivomex.common.list_item_visibility.scroll_utils;

import android.view.View;

/**
 * The shown children of a list and their adapter positions.
 */
public interface ItemsPositionGetter {

    View getChildAt(int index);

    int indexOfChild(View view);

    int getChildCount();

    int getFirstVisiblePosition();

    int getLastVisiblePosition();
}
