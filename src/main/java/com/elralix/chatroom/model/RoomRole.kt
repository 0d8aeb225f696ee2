// The current user's role in a chat room.
package com.elralix.chatroom.model

enum class RoomRole {
    HOST,
    GUEST,
    ENQUEUE,
    USER
}
