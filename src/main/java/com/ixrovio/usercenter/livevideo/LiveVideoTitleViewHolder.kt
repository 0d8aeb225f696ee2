/*
 * Binds a title row by casting the entity to LiveVideoSimple. It shows the row's start time in
 * tvTitle and its title, in parentheses, in tvTitleDate.
 */
package com.ixrovio.usercenter.livevideo

import android.text.TextUtils
import android.view.View

import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.synthetic.main.uc_item_live_video_title.view.*

class LiveVideoTitleViewHolder : ItemViewDelegate<MultiItemEntity> {

    companion object {}

    override fun getLayoutId(): Int = R.layout.uc_item_live_video_title

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        // This cast throws if any other entity type is routed to this delegate. The adapter
        // therefore maps only LiveVideoSimple rows to it.
        val item = entity as LiveVideoSimple
        bindTitle(holder, item, position)
    }

    fun bindTitle(holder: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        holder.itemView.tvTitle.text = item.startTime
        // TextUtils.isEmpty treats null and "" alike, so both hide tvTitleDate. A title "Week 3"
        // shows as "(Week 3)".
        if (TextUtils.isEmpty(item.title)) {
            holder.itemView.tvTitleDate.visibility = View.GONE
        } else {

            holder.itemView.tvTitleDate.text = "(" + item.title + ")"
            holder.itemView.tvTitleDate.visibility = View.VISIBLE
        }

    }

}
