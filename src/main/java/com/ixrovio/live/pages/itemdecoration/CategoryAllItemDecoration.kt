/*
 * Adds spacing around list rows by looking up each view's adapter item. Type 103 entries get side,
 * top and bottom insets. Title items get a top gap except at position 0. Any other item leaves
 * outRect as passed in.
 */
package com.ixrovio.live.pages.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder

class CategoryAllItemDecoration : RecyclerView.ItemDecoration {
    private var adapter: BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>? = null

    private var sideOffset = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_16)
    private val topOffset = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_6)
    private val bottomOffset = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_10)
    private val titleTopOffset = ResourceUtil.getDimensionPixelSize2(R.dimen.dp_14)

    constructor(adapte: BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>?) : super() {
        this.adapter = adapte
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views that are detached or pending removal have no usable position, so no offsets are
        // applied to them.
        val holder = parent.findContainingViewHolder(view) ?: return
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // A null adapter gives a null item, which matches neither branch.
        val item = adapter?.getItem(position)
        when {
            // Item type 103: live entry of the "all" list
            item != null && item.itemType == 103 -> {
                outRect.top = topOffset
                outRect.bottom = bottomOffset
                outRect.right = sideOffset
                outRect.left = sideOffset
            }
            // Checked after the type-103 branch, so a title bean whose type is 103 takes the first
            // branch.
            item is SearchHotLiveTitleBean -> {
                if (position == 0) {
                    outRect.top = 0
                } else {
                    outRect.top = titleTopOffset
                }
            }
        }
    }
}
