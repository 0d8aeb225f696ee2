/*
 * Holder contract: createView builds a page view from a context, and updateView binds the item for
 * a position to it.
 */
package com.elralix.zedui.widget.banner.holder;

import android.content.Context;
import android.view.View;

public interface ZEDViewHolder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
