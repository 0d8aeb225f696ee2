package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.lux.live.data.CategorySecondInfo

/**
 * 全部分类条目：一级分类的 id、名称和它的二级分类；selected 为分类栏里当前选中的一项
 */
class CategoryAllListBean(
    var id: String? = null,
    var name: String? = null,
    var categoryList: List<CategorySecondInfo>? = null,
    var selected: Boolean? = null
)
