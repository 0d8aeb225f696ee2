// The state of the user's own room, by the status code from getMySelfRoomStatus.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class RoomStatus(val status: Int) {
    NORMAL(0),
    FIRST_CREATE(1),
    CLOSED(2),
    FROZEN(3);

    companion object {
        // An unknown code gives null.
        @JvmStatic
        fun valueOf(status: Int): RoomStatus? = values().firstOrNull { it.status == status }
    }
}
