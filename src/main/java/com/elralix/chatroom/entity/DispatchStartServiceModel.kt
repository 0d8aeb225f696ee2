/*
 * A serializable room ID and chat room scheme used to start a dispatched service.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class DispatchStartServiceModel : CRoomModel(), Serializable {

    /**
     * RoomID
     */
    var roomId: String? = null

    var chatroomSchema: String? = null

}
