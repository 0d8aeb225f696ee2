// A seat's look, by the config's seatUI code.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class SeatUIStyle(val type: Int) {
    HOST(0),
    GUEST(1),
    BOSS(2),
    MALE(3),
    FEMALE(4),
    GANG_UP(5);

    companion object {
        // An unknown code falls back to GUEST.
        @JvmStatic
        fun fromType(type: Int): SeatUIStyle = values().firstOrNull { it.type == type } ?: GUEST

        @JvmStatic
        fun fromValue(type: Int): SeatUIStyle = fromType(type)
    }
}
