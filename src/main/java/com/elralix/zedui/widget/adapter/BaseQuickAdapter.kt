package com.elralix.zedui.widget.adapter

import androidx.annotation.LayoutRes
import com.elralix.zedui.widget.adapter.viewholder.BaseViewHolder

/**
 * BaseRecyclerViewAdapterHelper's adapter for zedui code, which binds each row in convertItem.
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(@LayoutRes layoutResId: Int, data: MutableList<T>? = null) :
    com.chad.library.adapter.base.BaseQuickAdapter<T, VH>(layoutResId, data) {

    abstract fun convertItem(holder: VH, item: T?)

    override fun convert(holder: VH, item: T) {
        convertItem(holder, item)
    }
}
