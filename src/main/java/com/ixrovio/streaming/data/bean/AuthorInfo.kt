/*
 * Response holding the last category and a cover reminder popup. Every field has a default, so an
 * empty instance can be built.
 */
package com.ixrovio.streaming.data.bean

/**
 * 开播前的主播配置：上次开播的品类，以及需要弹出的封面提醒
 */
data class AuthorInfo(
    var category: Category? = null,
    var popup: Popup? = null
) {
    data class Category(
        var categoryId: Int? = null
    )

    data class Popup(
        var displayPopup: Boolean = false,
        var title: String? = null,
        var content: String? = null,
        var remindingType: Int? = null
    )
}
