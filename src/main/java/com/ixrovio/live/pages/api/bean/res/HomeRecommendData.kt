/*
 * Only the item list is fixed at construction; cursor and end are set afterwards, and end reads
 * false until then.
 */
package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.lux.live.data.HomeItemInfo

/**
 * 首页推荐列表的一页：条目、下一页游标，以及是否已到末页
 */
class HomeRecommendData(val homeDataList: MutableList<HomeItemInfo>?) {
    var cursor: String? = null
    var end = false
}
