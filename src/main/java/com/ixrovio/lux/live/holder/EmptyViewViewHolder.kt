/*
 * Provides the delegate for the empty live-list row. The adapter inflates the layout from
 * getLayoutId, and convert passes each bind to bindEmptyView, which picks the placeholder image by
 * the running app's package name.
 */
package com.ixrovio.lux.live.holder

import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.util.base.AppUtil
import kotlinx.android.synthetic.main.llux_list_live_empty_layout.view.*

/**
 * 空直播列表View holder
 */
class EmptyViewViewHolder : ItemViewDelegate<HomeItemInfo> {
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        bindEmptyView(holder, item as HomeItemInfo?, position)
    }

    override fun getLayoutId(): Int = R.layout.llux_list_live_empty_layout

    fun bindEmptyView(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // The value from AppUtil.getPackageName3 picks the artwork: the one listed package gets
        // its own no-data drawable, and every other package falls back to the default one.
        when (AppUtil.getPackageName3()) {
            "com.yitantech.gaigai" -> {
                holder.itemView.imgNotContent.setImageResource(R.drawable.lego_bx_bg_none_no_data)
            }
            else -> {
                // The image is set on every bind, so each branch fully decides what a recycled row
                // shows.
                holder.itemView.imgNotContent.setImageResource(R.drawable.lego_default_icon_no_data)
            }
        }
    }


}
