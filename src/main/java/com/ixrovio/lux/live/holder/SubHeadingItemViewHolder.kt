/*
 * Binds a home-feed subheading row from the item's subheadInfo: title and count text, a title
 * image chosen by imgType, and an arrow shown only when a scheme exists. convert forwards to
 * bindSubheading, which first asks PatchDispatcher whether to take over the call and returns early
 * if it does.
 */
package com.ixrovio.lux.live.holder

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher

class SubHeadingItemViewHolder: ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId() = R.layout.llux_subheading_layout

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(79652)
        bindSubheading(holder, entity as HomeItemInfo?, position)
        AppMethodBeat.o(79652)
    }

    fun bindSubheading(
        holder: BaseViewHolder,
        item: HomeItemInfo?,
        position: Int
    ) {
        // When the dispatcher reports the call as supported, the whole bind is skipped, including
        // the AppMethodBeat enter/exit pair.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item, position), this, false, 11748, 0).isSupported) {
            return
        }
        AppMethodBeat.i(79649)

        // A null item or subheadInfo makes the safe-call chain yield null, which clears the text
        // instead of leaving a recycled row's value.
        holder.itemView.findViewById<TextView>(R.id.tvSubheading).text = item?.subheadInfo?.title

        holder.itemView.findViewById<TextView>(R.id.tvCount).text = item?.subheadInfo?.count

        val ivTitleImg = holder.itemView.findViewById<ImageView>(R.id.ivTitleImg)

        // A null imgType, or any value outside 1–4, clears the image, so a reused view does not
        // keep the previous row's picture.
        when(item?.subheadInfo?.imgType) {
            // Type 1 loads a raw resource through ImageLoaderNew, while types 2 to 4 set local
            // drawables directly on the view.
            1 -> ImageLoaderNew.displayResource(R.raw.llux_follow_is_living, ivTitleImg)
            2 -> ivTitleImg.setImageResource(R.drawable.llux_my_follow_img)
            3 -> ivTitleImg.setImageResource(R.drawable.llux_everyone_is_watching_img)
            4 -> ivTitleImg.setImageResource(R.drawable.llux_my_watched_sth_img)
            else -> ivTitleImg.setImageDrawable(null)
        }

        // TextUtils.isEmpty treats null and "" alike, so the arrow is hidden when there is no
        // item, no subheadInfo or an empty scheme.
        holder.setVisible(R.id.tvArrow, !TextUtils.isEmpty(item?.subheadInfo?.scheme))

        // The icon font is applied on every bind, whether or not the arrow is visible.
        IconFontUtils.applyIconFont(
            holder.itemView.findViewById<TextView>(R.id.tvArrow)
        )
        AppMethodBeat.o(79649)
    }
}
