package com.velvatra.lux.component.banner;

import android.content.Context;
import android.view.View;

/**
 * Makes the pages of a LuxBanner: the layout of a page, and how one item fills it.
 */
public interface LuxBannerViewHolder {

    int layoutId();

    void convertView(Context context, Object data, View view, int position);
}
