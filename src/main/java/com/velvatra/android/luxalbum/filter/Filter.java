package com.velvatra.android.luxalbum.filter;

import android.content.Context;

import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.IncapableCause;

/**
 * Base class for the filters applied to album items.
 */
public abstract class Filter {

    /**
     * Filter resource data.
     *
     * @param context context.
     * @param item    marked resource.
     * @return the cause why the item cannot be used.
     */
    public abstract IncapableCause filter(Context context, AlbumItem item);
}
