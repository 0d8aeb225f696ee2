/*
 * Shows competition entries (cover image, title and a gradient overlay) in a list and keeps that
 * list in sync through an asynchronous differ. A new list goes through submitList to the differ,
 * which reports back through onListChanged to replace the adapter's data. updateSelection then
 * flips the select flag on two positions and rebinds only those rows. The differ is built in the
 * init block, which runs after the property initializers, so it exists before any list can be
 * submitted.
 */
package com.ixrovio.live.liveroom.pendantcontainer.competition

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.LiveCompetitionInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.ListChangedCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.RvAsyncDiffer
import com.ixrovio.live.liveroom.giftcontainer.gift.diff.RvAsyncDifferConfig
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.dpToPxFloat
import com.velvatra.lux.utils.resolveColor
import com.velvatra.lux.utils.LuxShapeBuilder

class LiveCompetitionAdapter : BaseQuickAdapter<LiveCompetitionInfo, BaseViewHolder>(R.layout.live_competitionn_item_view),
    ListChangedCallback<LiveCompetitionInfo> {
    /**
     * Resolved once per adapter and shared by every row's gradient background.
     */
    @JvmField
    val gradientColors = intArrayOf(resolveColor(R.color.lux_c1_0), resolveColor(R.color.lux_c1_60))
    @JvmField
    var differ: RvAsyncDiffer<LiveCompetitionInfo>? = null

    override fun convert(holder: BaseViewHolder, item: LiveCompetitionInfo?) {
        AppMethodBeat.i(101976)
        bindItem(holder, item)
        AppMethodBeat.o(101976)
    }

    /**
     * Differ callback; swaps the backing list so convert and updateSelection read the latest
     * diffed list.
     */
    override fun onListChanged(currentList: MutableList<LiveCompetitionInfo>?) {
        mData = currentList
    }

    fun bindItem(holder: BaseViewHolder, item: LiveCompetitionInfo?) {
        // When the dispatcher reports the call as supported, normal binding is skipped entirely.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 7028, 2).isSupported) {
            return
        }
        AppMethodBeat.i(101975)
        // A null item leaves the row's views untouched, but the trace section is still closed so
        // the i/o calls stay paired.
        if (item == null) {
            AppMethodBeat.o(101975)
            return
        }
        // The selected cover gets a highlight stroke, the others none
        if (item.select) {
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCompetitionCover).setStroke(dpToPx(1.5f), R.color.llux_ff5283ff)
                .loadString(item.cover)
        } else {
            holder.itemView.findViewById<YppImageView>(R.id.ivLiveCompetitionCover).setStroke(dpToPx(0F), R.color.lux_c1_0)
                .loadString(item.cover)
        }
        holder.itemView.findViewById<YppImageView>(R.id.ivLiveCompetitionCover).loadString(item.cover)
        holder.itemView.findViewById<TextView>(R.id.tvLiveCompetitionTitle).text = item.title
        // A fresh top-to-bottom gradient drawable with 4dp corners is built on every bind.
        holder.itemView.findViewById<View>(R.id.gradient).background =
            LuxShapeBuilder().colors(gradientColors).cornerRadius(255, dpToPxFloat(4f)).orientation(GradientDrawable.Orientation.TOP_BOTTOM).build()
        AppMethodBeat.o(101975)
    }

    init {
        AppMethodBeat.i(101977)
        val config = RvAsyncDifferConfig.Builder(LiveCompetitionDiffCallBack()).build()
        differ = RvAsyncDiffer(this, config, this)
        AppMethodBeat.o(101977)
    }

    fun updateSelection(oldSelectIndex: Int, newSelectIndex: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(oldSelectIndex, newSelectIndex), this, false, 7028, 1).isSupported) {
            return
        }
        AppMethodBeat.i(101974)
        // -1 means no selection on that side; for example, (2, 5) clears row 2, marks row 5 and
        // rebinds both, while an out-of-range index changes no flag but is still notified.
        if (-1 != oldSelectIndex) {
            data.getOrNull(oldSelectIndex)?.select = false
            notifyItemChanged(oldSelectIndex)
        }

        if (-1 != newSelectIndex) {
            data.getOrNull(newSelectIndex)?.select = true
            notifyItemChanged(newSelectIndex)
        }
        AppMethodBeat.o(101974)
    }

    fun submitList(list: List<LiveCompetitionInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 7028, 0).isSupported) {
            return
        }
        AppMethodBeat.i(101973)
        // The data is replaced later, through onListChanged, once the differ has finished.
        differ?.submitList(list)
        AppMethodBeat.o(101973)
    }
}
