/*
 * Binds a hot-word item's text and sets its left padding by position, keeping the top, right and
 * bottom paddings the view already has.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.widget.TextView
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.dpToPx
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.HotWordState
import com.ixrovio.live.liveroom.common.data.bean.LoveStoryInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class HotWordItemVH : ItemViewDelegate<HotWordState> {

    override fun getLayoutId() = R.layout.live_item_hot_words

    override fun convert(holder: BaseViewHolder, item: HotWordState?, position: Int) {
        // A null item leaves the recycled view showing whatever it last bound.
        item ?: return
        holder.itemView.findViewById<TextView>(R.id.content).text = item.text ?: ""
        // Only the first item is indented: 12dp when no LoveStoryInfo is provided or its title is
        // null or empty, else 0dp.
        if (position == 0) {
            holder.itemView.setPadding(
                    if (Provider.acquire(LoveStoryInfo::class.java)?.title.isNullOrEmpty()) holder.itemView.context.dpToPx(12f) else holder.itemView.context.dpToPx(0f),
                    holder.itemView.paddingTop,
                    holder.itemView.paddingRight,
                    holder.itemView.paddingBottom
            )
        } else {
            // Reset to 0dp because a recycled view may still carry the 12dp indent it had at
            // position 0.
            holder.itemView.setPadding(
                    holder.itemView.context.dpToPx(0f),
                    holder.itemView.paddingTop,
                    holder.itemView.paddingRight,
                    holder.itemView.paddingBottom
            )
        }
    }

}
