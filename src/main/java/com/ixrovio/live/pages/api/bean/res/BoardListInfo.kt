package com.ixrovio.live.pages.api.bean.res

/**
 * 首页榜单位：周星榜、财富榜、魅力榜各自的前几名
 */
data class BoardListInfo(
    var weekStarList: List<TopListSimpleInfo>? = null,
    var richList: List<TopListSimpleInfo>? = null,
    var charmList: List<TopListSimpleInfo>? = null
)
