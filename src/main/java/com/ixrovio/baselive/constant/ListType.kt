package com.ixrovio.baselive.constant

/**
 * 列表类型，typeId 为搜索接口（searchIndex）的 type 值：1 为用户/直播二级搜索
 */
enum class ListType(val typeId: Int) {
    SEARCH(1)
}
