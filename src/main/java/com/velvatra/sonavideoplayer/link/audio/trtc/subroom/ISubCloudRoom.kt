/*
 * Defines how a sub-room is added or removed, each identified by a SubCloudRoomData value.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc.subroom

import com.velvatra.sona.plugin.entity.SubCloudRoomData

interface ISubCloudRoom {

    /**
     * 添加子房间
     */
    fun addRoom(data: SubCloudRoomData)

    /**
     * 移除
     */
    fun removeRoom(data: SubCloudRoomData)

}
