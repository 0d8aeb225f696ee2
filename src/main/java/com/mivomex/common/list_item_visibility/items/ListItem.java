package com.mivomex.common.list_item_visibility.items;

import android.view.View;

/**
 * An item of a list whose most visible entry is made the active one.
 */
public interface ListItem {

    void setActive(View view, int position);

    void deactivate(View view, int position);
}
