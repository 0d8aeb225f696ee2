/*
 * Three load modes, declared as FIRST, REFRESH, then LOAD_MORE.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 列表的加载方式：首次、下拉刷新、加载更多
 */
enum class LoadState {
    FIRST,
    REFRESH,
    LOAD_MORE
}
