/*
 * Base seat adapter that tags each bound item view with its 1-based position. Its layout listener
 * runs queued callbacks once, after every RecyclerView child is laid out, and shares the laidOut
 * flag with the adapter.
 */
package com.ixrovio.livecommon.link.widget

import android.view.ViewTreeObserver
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.elralix.ui.recycleview.BaseSingleSelectQuickAdapter
import com.velvatra.adapter.BaseViewHolder

open class LiveLinkMultiSeatBaseAdapter protected constructor() :
    BaseSingleSelectQuickAdapter<LinkMultiSeatModel>(0, null) {

    var laidOut = false

    override fun onBindViewHolder(holder: BaseViewHolder, positions: Int) {
        // 用从 1 开始的位置作为 itemView 的 tag
        holder.itemView.tag = positions + 1
        // The tag is set first so the inherited bind already sees it.
        super.onBindViewHolder(holder, positions)
    }

    class RvGlobalListener : ViewTreeObserver.OnGlobalLayoutListener {

        lateinit var adapter: LiveLinkMultiSeatBaseAdapter

        lateinit var callbacks: ArrayList<() -> Unit>

        // 所有子 View 都布局完成后，只执行一次等待中的回调
        override fun onGlobalLayout() {
            // For example, three callbacks fire only when the RecyclerView holds three children,
            // and laidOut then blocks repeats.
            if (!adapter.laidOut && callbacks.size == adapter.recyclerView.childCount) {
                adapter.laidOut = true
                callbacks.forEach { it.invoke() }
            }
        }
    }
}
