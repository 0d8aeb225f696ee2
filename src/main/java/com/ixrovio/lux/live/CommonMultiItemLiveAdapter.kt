/*
 * A multi-type HomeItemInfo adapter whose view delegates are supplied by callers through
 * registerItemType. When a row attaches while the list is visible on screen, it reports exposure
 * to exposeListener. Recycled rows are cleared with MemLeakUtil, and the optional
 * AdapterLifeCycleListener is told when the adapter leaves its RecyclerView. Most methods first
 * offer their arguments to PatchDispatcher.dispatch and return early when that call is supported.
 */
package com.ixrovio.lux.live

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.holder.LinkSectionViewHolder
import com.ixrovio.lux.live.track.ExposeListener
import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher

class CommonMultiItemLiveAdapter (list:List<HomeItemInfo>?): BaseMultiItemQuickAdapter<HomeItemInfo, BaseViewHolder>(list) {

    /**
     * Set only through setLifeCycleListener; while it is null, detach goes unreported.
     */
    private var lifeCycleListener: AdapterLifeCycleListener? = null
    var exposeListener: ExposeListener? = null


    /**
     * Register each type before the list binds rows of that type; the work is done by the base
     * addItemViewDelegate.
     */
    fun registerItemType(type: Int, itemViewDelegate: ItemViewDelegate<HomeItemInfo>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, itemViewDelegate), this, false, 11659, 3).isSupported) {
            return
        }
        AppMethodBeat.i(75962)
        addItemViewDelegate(type, itemViewDelegate)
        AppMethodBeat.o(75962)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11659, 0).isSupported) {
            return
        }
        AppMethodBeat.i(75948)
        super.onViewAttachedToWindow(holder)
        val recycleView = getRecyclerView()
        // 列表不可见时不上报曝光
        if (recycleView == null || recycleView.getGlobalVisibleRect(Rect())) {
            // item 曝光
            exposeListener?.onExpose(holder.adapterPosition, getItem(holder.adapterPosition))
        }
        AppMethodBeat.o(75948)
    }

    /**
     * Runs the base recycling, then clears the item view through
     * MemLeakUtil.clearViewKeepingCards.
     */
    fun recycleViewHolder(holder: BaseViewHolder) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder), this, false, 11659, 2).isSupported) {
            return
        }
        AppMethodBeat.i(75956)
        super.onViewRecycled(holder)
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
        AppMethodBeat.o(75956)
    }

    /**
     * Has no dispatch check of its own and relies on the one in recycleViewHolder.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        AppMethodBeat.i(75959)
        recycleViewHolder(holder)
        AppMethodBeat.o(75959)
    }

    fun setLifeCycleListener(listener: AdapterLifeCycleListener?) {
        lifeCycleListener = listener
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView), this, false, 11659, 1).isSupported) {
            return
        }
        AppMethodBeat.i(75953)
        // The listener is notified before the base adapter handles the detach.
        lifeCycleListener?.onDetached()
        super.onDetachedFromRecyclerView(recyclerView)
        AppMethodBeat.o(75953)
    }

    /**
     * Lets callers pass one listener that also serves as a
     * LinkSectionViewHolder.OnLinkSectionItemClickListener.
     */
    interface OnListItemClickListener: LinkSectionViewHolder.OnLinkSectionItemClickListener
}
