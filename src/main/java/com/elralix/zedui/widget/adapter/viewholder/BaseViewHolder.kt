package com.elralix.zedui.widget.adapter.viewholder

import android.view.View

/**
 * The holder of zedui adapters: BaseRecyclerViewAdapterHelper's, under the name zedui code uses.
 */
open class BaseViewHolder(view: View) : com.chad.library.adapter.base.viewholder.BaseViewHolder(view)
