/*
 * A paged result whose list of IdleRoom entries starts as null.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

class IdleRoomResult : BasePagingModel(), Serializable {

    var list: List<IdleRoom>? = null

}
