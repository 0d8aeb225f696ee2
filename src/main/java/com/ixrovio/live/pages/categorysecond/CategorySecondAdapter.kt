/*
 * Binds category entries into grid cells, each showing a square icon and a name, and forwards cell
 * taps to an optional callback. The icon side is computed once per adapter from the screen width.
 * It is applied twice: as layout params when a holder is created, and as the image loader's
 * override size each time an item is bound.
 */
package com.ixrovio.live.pages.categorysecond

import android.view.ViewGroup
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil

class CategorySecondAdapter : BaseQuickAdapter<CategorySecondInfo, BaseViewHolder>(R.layout.live_category_second_list_item) {
    /**
     * Read when a tap happens, not at bind time, so a listener set after binding still gets taps;
     * null means taps are ignored.
     */
    private var itemClickListener: ((CategorySecondInfo)-> Unit)? = null
    private val itemSize: Int


    /**
     * Integer pixel math: on a 1080 px screen at density 3, (1080 - 36*2) / 5 = 201, minus 39*2
     * gives a 123 px side.
     */
    init {
        AppMethodBeat.i(103443);
        // Icon size for a five-column grid
        itemSize = (LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(12f) * 2) / 5 - LuxScreenUtil.dp2px(13.0f)*2
        AppMethodBeat.o(103443);
    }

    fun setOnItemClickListener(listener: ((CategorySecondInfo) -> Unit)?) {
        itemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CategorySecondInfo?) {
        AppMethodBeat.i(103442);
        bindItem(holder, item)
        AppMethodBeat.o(103442);
    }

    fun bindItem(holder: BaseViewHolder, item: CategorySecondInfo?) {
        AppMethodBeat.i(103441);
        // A null item leaves the recycled cell with the icon, text and click handler it had
        // before.
        if (item != null) {
            holder.itemView.findViewById<YppImageView>(R.id.categorySecondItemIv).apply {
                setOverrideSize(itemSize, itemSize)
                loadString(item.icon)
            }
            holder.itemView.findViewById<TextView>(R.id.categorySecondItemTv).text = item.name
                    ?: ""
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(item)
            }
        }
        AppMethodBeat.o(103441);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        AppMethodBeat.i(103439);
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.itemView.findViewById<YppImageView>(R.id.categorySecondItemIv).apply {
            // Keeps existing params when present so their other fields survive, falling back to
            // plain params sized to the icon.
            val layoutParams = this.layoutParams ?: ViewGroup.LayoutParams(itemSize, itemSize)
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            this.layoutParams = layoutParams
        }
        AppMethodBeat.o(103439)
        return holder
    }


}
