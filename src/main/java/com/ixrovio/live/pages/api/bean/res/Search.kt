package com.ixrovio.live.pages.api.bean.res

/**
 * 搜索接口的返回：直播间结果
 */
data class Search(var liveRoom: SearchLiveRoom? = null) {
    data class SearchLiveRoom(var liveRoomResults: MutableList<SearchLiveRoomItemInfo>? = null)
}
