/*
 * Declares operations for entering and leaving a sub cloud room and for updating a user's seat and
 * show positions.
 */
package com.velvatra.sonalive.link

import com.velvatra.sona.plugin.entity.SubCloudRoomData

interface ISubCloudRoom {

    fun updateSeatPosition(uid: String, selfPosition: Int, showPosition: Int)
    fun enterSubCloudRoom(data: SubCloudRoomData)
    fun exitSubCloudRoom(data: SubCloudRoomData)

}
