// A seat's kind, by the seatType code the server sends.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class SeatRole(val seatType: String) {
    USER("0"),
    BOSS("1"),
    GOD("2"),
    MALE("3"),
    FEMALE("4"),
    MASTER("5"),
    GOLD("6"),
    SILVER("7"),
    COPPER("8"),
    GUARD("9");

    companion object {
        // An unknown or null seatType is a plain USER seat.
        @JvmStatic
        fun getSeatRole(seatType: String?): SeatRole = values().firstOrNull { it.seatType == seatType } ?: USER

        @JvmStatic
        fun getSeatRole(seatType: Int): SeatRole = getSeatRole(seatType.toString())
    }
}
