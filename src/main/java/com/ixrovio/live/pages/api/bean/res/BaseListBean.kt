package com.ixrovio.live.pages.api.bean.res

/**
 * 分页列表：anchor 为下一页游标，end 为是否已到末页，scheme 为“更多”入口的跳转地址
 */
open class BaseListBean<T>(
    val list: MutableList<T>? = null,
    val anchor: String? = null,
    val end: Boolean? = null,
    val count: Int? = null,
    val scheme: String? = null
)
