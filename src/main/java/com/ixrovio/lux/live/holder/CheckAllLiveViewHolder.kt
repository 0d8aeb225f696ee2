/*
 * Supplies the list delegate for the "view all live" cell. The adapter inflates the layout named
 * by getLayoutId, and convert passes each bind to bindCheckAllLive, which applies the icon font to
 * the cell's image text view.
 */
package com.ixrovio.lux.live.holder

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.synthetic.main.llux_check_all_live_layout.view.*

/**
 * 查看所有直播的View holder
 */
class CheckAllLiveViewHolder : ItemViewDelegate<HomeItemInfo> {
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // Every bind goes through bindCheckAllLive, and a null item passes through the nullable
        // cast unchanged.
        bindCheckAllLive(holder, item as HomeItemInfo?, position)
    }

    override fun getLayoutId(): Int = R.layout.llux_check_all_live_layout

    fun bindCheckAllLive(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // This runs on every bind, so recycled rows also get the icon font each time they show.
        IconFontUtils.applyIconFont(holder.itemView.tvAllLiveImg)
    }
}
