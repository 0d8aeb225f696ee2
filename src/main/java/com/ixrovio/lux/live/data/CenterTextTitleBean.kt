package com.ixrovio.lux.live.data

/**
 * 列表里居中显示的一行文字
 */
class CenterTextTitleBean : HomeItemInfo() {
    var title: String? = null
}
