package com.ixrovio.live.pages.api.bean.res

/**
 * 分页列表：anchor 为下一页游标，end 为是否已到末页
 */
data class BaseListBean<T>(
    var list: MutableList<T>? = null,
    var anchor: String? = null,
    var end: Boolean? = null,
    var count: Int? = null
)
