package com.elralix.chatroom.entity

/**
 * The current user's CP relationship; cpUid is null when there is none.
 */
class RelationshipInfo : CRoomModel() {
    var cpUid: String? = null
}
