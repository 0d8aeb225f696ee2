/*
 * Pairs the current room with a recommended room; either may be null.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class RoomClosedRecommendModel : CRoomModel(), Serializable {
    var current: ChatRoomListModel.RoomModel? = null
    var recommend: ChatRoomListModel.RoomModel? = null
}
