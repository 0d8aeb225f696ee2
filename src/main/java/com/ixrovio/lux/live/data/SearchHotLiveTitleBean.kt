package com.ixrovio.lux.live.data

/**
 * 列表里的标题行：标题、右侧说明文字，showArrow 为 true 时显示箭头
 */
class SearchHotLiveTitleBean : HomeItemInfo() {
    var title: String? = null
    var desc: String? = null
    var showArrow: Boolean? = null
}
