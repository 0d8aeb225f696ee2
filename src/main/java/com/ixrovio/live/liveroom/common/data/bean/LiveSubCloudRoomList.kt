package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.sona.plugin.entity.SubCloudRoomData

data class LiveSubCloudRoomList(private val subRoomList: List<SubCloudRoomData>? = null) {
    /**
     * Returns null rather than an empty list when no sub-room list was supplied.
     */
    fun getSubRoomList(): List<com.velvatra.sona.plugin.entity.SubCloudRoomData>? {
        return subRoomList
    }
}
