package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * One banner page of the first-enter sing guide: its picture and the text under it.
 */
class EnterSingReadyItem : Serializable {
    var imageUrl: String? = null
    var desc: String? = null
}
