/*
 * Binds a home-list row that holds a nested RecyclerView of second-level categories, keeping one
 * CategorySecondAdapter per row view. bindCategories installs the adapter on first use and
 * connects its item clicks to the optional OnCategoryTrackListener. It then hands the item's
 * categorySecondInfoList to the adapter. The same listener is passed to the adapter when it is
 * built, so the adapter can also report exposures. The companion's create builds a holder around a
 * given listener.
 */
package com.ixrovio.lux.live.holder

import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * When trackListener is null, clicks and exposures are dropped without effect. The class and this
 * property are open, so subclasses can override both.
 */
open class CategoryListHolder(open val trackListener: OnCategoryTrackListener? = null) : ItemViewDelegate<HomeItemInfo> {

    override fun getLayoutId(): Int {
        return R.layout.llux_category_list_view
    }

    override fun convert(holder: BaseViewHolder, entity: HomeItemInfo?, position: Int) {
        AppMethodBeat.i(78545);
        bindCategories(holder, entity as HomeItemInfo?, position);
        AppMethodBeat.o(78545);
    }

    open fun bindCategories(
        holder: BaseViewHolder,
        item: HomeItemInfo?,
        position: Int
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(holder, item, position), this, false,
                11726, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(78544);
        // Recycled row views keep their adapter, so a new one is built only when the view has no
        // adapter or one of another type. This holder's trackListener is fixed into the new
        // adapter at that moment.
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList).adapter !is CategorySecondAdapter) {
            holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList).adapter =
                CategorySecondAdapter(trackListener)
        }
        if (holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList).adapter !is CategorySecondAdapter) {
            AppMethodBeat.o(78544);
            return
        }
        val categoryAdapter =
            holder.itemView.findViewById<RecyclerView>(R.id.rlCategoryList).adapter as CategorySecondAdapter
        // The click callback is replaced on every bind. It forwards the clicked entry to
        // trackListener, which is read when the click happens.
        categoryAdapter.setClickListener(object : (CategorySecondInfo) -> Unit {
            override fun invoke(info: CategorySecondInfo) {
                AppMethodBeat.i(78539);
                if (!PatchDispatcher.dispatch(
                        arrayOf<Any?>(info),
                        this,
                        false,
                        11725,
                        0
                    ).isSupported
                ) {
                    AppMethodBeat.i(78541);
                    trackListener?.onCategoryTrack(info)
                    AppMethodBeat.o(78541);
                }
                AppMethodBeat.o(78539);
            }
        })
        // A null list is passed through unchanged. setNewData replaces whatever data this row's
        // adapter held from an earlier bind.
        categoryAdapter.setNewData(item?.categorySecondInfoList)
        AppMethodBeat.o(78544);
    }

    /**
     * Both callbacks have empty default bodies, so an implementer can override only the one it
     * needs. onCategoryTrack is fired by item clicks, and onCategoryExposed by the adapter when an
     * item view attaches.
     */
    interface OnCategoryTrackListener {
        fun onCategoryTrack(info: CategorySecondInfo?) {}
        fun onCategoryExposed(info: CategorySecondInfo?) {}
    }

    companion object {
        /**
         * If the dispatcher reports support, its result is returned as the holder and no new one
         * is built.
         */
        fun create(onCategoryListener: OnCategoryTrackListener?): CategoryListHolder {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(onCategoryListener), this, false, 11723, 0)
            if (result.isSupported) {
                return (result.result as CategoryListHolder)
            }
            AppMethodBeat.i(78528);
            val albumListHolder = CategoryListHolder(onCategoryListener)

            AppMethodBeat.o(78528);
            return albumListHolder;
        }
    }
}
