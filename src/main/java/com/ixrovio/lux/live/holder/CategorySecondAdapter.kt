/*
 * Shows second-level categories as cells with an icon and a name, sized so five fit across the
 * screen width. itemSize is computed once in init. It is applied to the icon's layout params when
 * each view holder is created, and again as the image-load override size when an item is bound. A
 * click on a cell goes to the function set through setClickListener. When a cell attaches to the
 * window, its entry is reported as an exposure to the track listener given at construction.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil

class CategorySecondAdapter(private val trackListener: CategoryListHolder.OnCategoryTrackListener? = null) :
    BaseQuickAdapter<CategorySecondInfo, BaseViewHolder>(R.layout.llux_category_second_list_item) {

     /**
      * Pixel size of the square icon. It is set once in init, so the whole adapter uses one value
      * for its entire life.
      */
     private var itemSize = 0

    /**
     * Set through setClickListener and read at click time, so a callback set after binding still
     * receives clicks.
     */
    private var clickListener: ((CategorySecondInfo) -> Unit)? = null
    /**
     * Worked example: on a 1080 px wide screen where dp2px(12f) is 36 and dp2px(13f) is 39, the
     * result is (1080 - 72) / 5 - 78 = 201 - 78 = 123 px. The division is integer division.
     */
    init {
        AppMethodBeat.i(78569);
        // icon size: a fifth of the width inside the side margins, minus the icon's own margins
        itemSize =
            (LuxScreenUtil.getScreenWidth() - (LuxScreenUtil.dp2px(12f) * 2)) / 5 - LuxScreenUtil.dp2px(13f) * 2
        AppMethodBeat.o(78569);
    }

    override fun convert(helper: BaseViewHolder, item: CategorySecondInfo?) {
        AppMethodBeat.i(78564);
        bindItem(helper, item as CategorySecondInfo?)
        AppMethodBeat.o(78564);
    }

    /**
     * A null item leaves the cell exactly as it was last bound, because everything inside the let
     * is skipped.
     */
    fun bindItem(helper: BaseViewHolder, item: CategorySecondInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 11728, 1).isSupported) {
            return
        }
        AppMethodBeat.i(78562);
        item?.let { info ->
            with(helper.getView(R.id.categorySecondItemIv) as YppImageView) {
                // The override size makes the image load at the same square size as the icon view.
                setOverrideSize(itemSize, itemSize)
                loadString(info.icon)
            }
            (helper.getView(R.id.categorySecondItemTv) as TextView).text = info.name ?: ""

            // Each bind with a non-null item sets a new listener on the whole cell, capturing this
            // entry. A recycled cell therefore fires for its current entry.
            helper.itemView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf<Any?>(v),
                            this,
                            false,
                            11727,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(78554);
                    clickListener?.invoke(info)
                    AppMethodBeat.o(78554);
                }
            })
        }
        AppMethodBeat.o(78562);
    }

    fun setClickListener(listener: ((CategorySecondInfo) -> Unit)?) {
        clickListener = listener
    }

    /**
     * Sizing happens once per created view, not on every bind. If the icon has no layout params
     * yet, new ones are created at itemSize before both dimensions are set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val result: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(parent, viewType),
            this,
            false,
            11728,
            0
        )
        if (result.isSupported) {
            return (result.result as BaseViewHolder)
        }
        AppMethodBeat.i(78559);
        val helper = super.onCreateViewHolder(parent, viewType)
        with(helper.getView(R.id.categorySecondItemIv) as YppImageView) {
            val iconLayoutParams = layoutParams ?: ViewGroup.LayoutParams(itemSize, itemSize)
            iconLayoutParams.height = itemSize
            iconLayoutParams.width = itemSize
            layoutParams = iconLayoutParams
        }
        AppMethodBeat.o(78559);
        return helper
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11728, 2).isSupported) {
            return
        }
        AppMethodBeat.i(78566);
        super.onViewAttachedToWindow(holder)
        // An exposure is reported every time a cell attaches, so a cell scrolled out and back is
        // reported again. The entry is looked up by the holder's current adapter position.
        trackListener?.onCategoryExposed(getItem(holder.adapterPosition) as CategorySecondInfo?)
        AppMethodBeat.o(78566);
    }
}
