package com.ixrovio.lux.live.data

/**
 * 列表里的标题行：标题、右侧说明文字，showArrow 为 true 时显示箭头
 */
class SearchHotLiveTitleBean : HomeItemInfo() {
    init {
        // 标题行占满一行，类型 241 是列表为它注册的 SearchHotLiveTitleViewHolder
        spanSize = 2
        homeItemType = 241
    }

    var title: String? = null
    var desc: String? = null
    var showArrow: Boolean? = null
}
