/*
 * Inflates a layout resource and adds the resulting view to a BaseQuickAdapter as a header.
 */
package com.ixrovio.lego.util

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

object LegoExtensions {

    fun <T, K: BaseViewHolder> BaseQuickAdapter<T, K>.addHeader(resId: Int, viewGroup: ViewGroup) {
        AppMethodBeat.i(46488)
        // Passing viewGroup with attachToRoot false gives the view that parent's layout params
        // without attaching it; the adapter attaches it.
        LayoutInflater.from(viewGroup.context).inflate(resId, viewGroup, false).apply {
            this@addHeader.addHeaderView(this)
        }
        AppMethodBeat.o(46488)
    }
}
