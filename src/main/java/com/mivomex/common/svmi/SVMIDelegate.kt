/*
 * Strategy for one view type of SingleViewMultiItemAdapter: it supplies and inflates the layout,
 * binds the single data object and receives the holder lifecycle calls that the adapter forwards.
 */
package com.mivomex.common.svmi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mivomex.common.util.fix.MemLeakUtil
import com.velvatra.adapter.BaseViewHolder

abstract class SVMIDelegate<T> {

    abstract fun getLayoutId(): Int
    abstract fun onBindViewHolder(holder: BaseViewHolder, data: T)

    open fun onCreateViewHolder(holder: BaseViewHolder) {
    }

    open fun createView(context: Context, parent: ViewGroup): View {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies layout params.
        return LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
    }

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }

    open fun onViewRecycled(holder: BaseViewHolder) {
        MemLeakUtil.clearViewKeepingCards(holder.itemView)
    }
}
