/*
 * Plain mutable holder. Every field is nullable and starts null, so a reader must handle any part
 * that was never filled; cursor and end describe the room list page.
 */
package com.ixrovio.live.pages.api.bean.res

import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.data.LiveBannerInfo

/**
 * 首页推荐的四个接口合并后的数据：房间分页、banner、二级分类和游戏专区
 */
class HomeDataMerge {
    var roomList: List<HomeSimpleRoomInfo>? = null
    var cursor: String? = null
    var end: Boolean? = null
    var banner: MutableList<LiveBannerInfo>? = null
    var categorySecondInfoList: List<CategorySecondInfo>? = null
    var gameCategoryBannerList: List<CategorySecondInfo>? = null
}
