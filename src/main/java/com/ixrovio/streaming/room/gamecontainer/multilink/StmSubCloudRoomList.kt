/*
 * Wraps a nullable list of SubCloudRoomData that defaults to null.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.velvatra.sona.plugin.entity.SubCloudRoomData

data class StmSubCloudRoomList(
    val subRoomList: List<SubCloudRoomData>? = null
)
