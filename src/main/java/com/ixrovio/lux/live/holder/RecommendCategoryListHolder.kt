/*
 * Keeps CategoryListHolder's behaviour and track listener as they are and changes only the layout
 * it inflates.
 */
package com.ixrovio.lux.live.holder

import com.ixrovio.lux.R

class RecommendCategoryListHolder(override val trackListener: CategoryListHolder.OnCategoryTrackListener? = null) : CategoryListHolder(trackListener) {

    override fun getLayoutId(): Int {
        return R.layout.llux_recommend_more_category_list_view
    }
}
