/*
 * Fallback delegate that SVMITypes creates under the reserved default view type; it inflates the
 * platform's one-line list item, binds nothing and only logs lifecycle calls.
 */
package com.mivomex.common.svmi

import android.util.Log

import com.velvatra.adapter.BaseViewHolder

class SVMIDefaultDelegate : SVMIDelegate<Any>() {
    override fun getLayoutId(): Int {
        return android.R.layout.simple_list_item_1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        Log.v("SVMI", "SVMIDefaultDelegate onBindVH")
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        Log.v("SVMI", "SVMIDefaultDelegate onCreateVH")
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.v("SVMI", "SVMIDefaultDelegate onViewDetachedFromWindow")
    }

    /**
     * Calling super keeps the base class's MemLeakUtil cleanup on recycle.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        Log.v("SVMI", "SVMIDefaultDelegate onViewRecycled")
    }
}
