/*
 * Binds a title row in a multi-type list. Each item is cast to LiveVideoSimple, and the row shows
 * its title or, when that is empty, its name.
 */
package com.ixrovio.anchorcenter.livevideo

import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity

class LiveVideoTitleViewHolder : ItemViewDelegate<MultiItemEntity> {
    companion object {
        fun create(): LiveVideoTitleViewHolder {
            return LiveVideoTitleViewHolder()
        }
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        bindTitle(holder, item as LiveVideoSimple, position)
    }

    /**
     * position is not used in the binding.
     */
    fun bindTitle(holder: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        AppMethodBeat.i(87017)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).apply {
            // A null or empty title falls back to name; for example, a title of "" shows the name
            // instead.
            text = item.title.takeUnless { it.isNullOrEmpty() } ?: item.name
        }
        AppMethodBeat.o(87017)
    }

    override fun getLayoutId(): Int = R.layout.anchorcenter_item_live_video_title
}
