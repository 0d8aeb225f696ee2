/*
 * Holds a nullable room id and uid as Java-visible fields.
 */
package com.velvatra.sona

class RoomEntity {
    @JvmField
    var roomId: String? = null
    @JvmField
    var uid: String? = null

    constructor(roomId: String?, uid: String?) {
        this.roomId = roomId
        this.uid = uid
    }
}
