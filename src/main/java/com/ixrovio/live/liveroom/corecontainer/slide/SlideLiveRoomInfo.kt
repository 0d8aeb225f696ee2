package com.ixrovio.live.liveroom.corecontainer.slide

/**
 * 滑动直播间信息：离开直播间时由 XYZSlideComponent 交给 LiveRepository 暂存的房间列表和游标
 */
class SlideLiveRoomInfo {

    var liveRoomInfoLinkedHashMap: LiveRoomInfoLinkedHashMap = LiveRoomInfoLinkedHashMap()

    var slideCursor: String? = null

    /**
     * 清空暂存的房间列表和游标
     */
    fun clear() {
        liveRoomInfoLinkedHashMap.clear()
        slideCursor = null
    }

    /**
     * 换上新的空列表，已交出的列表实例不受影响
     */
    fun reset() {
        liveRoomInfoLinkedHashMap = LiveRoomInfoLinkedHashMap()
        slideCursor = null
    }
}
