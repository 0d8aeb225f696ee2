/*
 * Results nest as liveRoom, then liveRoomResults; @JvmField turns both into plain public fields
 * for Java callers.
 */
package com.ixrovio.live.pages.api.bean.res

/**
 * 搜索接口的返回：直播间结果
 */
data class Search(@JvmField var liveRoom: SearchLiveRoom? = null) {
    data class SearchLiveRoom(@JvmField var liveRoomResults: MutableList<SearchLiveRoomItemInfo>? = null)
}
