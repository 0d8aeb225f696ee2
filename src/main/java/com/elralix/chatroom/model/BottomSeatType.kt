// The kind of the seat row at the bottom of a room, by its seatType code.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class BottomSeatType(val seatType: String) {
    RADIO("10")
}
