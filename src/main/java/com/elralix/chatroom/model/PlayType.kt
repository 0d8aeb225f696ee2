// A chat room's play template, by the config's playType code.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class PlayType(val type: Int) {
    FUN(0),
    RADIO(1),
    BLIND_DATE(2),
    PERSONAL(3),
    TICK(4),
    SEND_ORDER(5),
    GANG_UP(6),
    DIAN_CHANG(7),
    INTIMATE(8);

    // The code as text, as the room tag request takes it.
    val typeStr: String get() = type.toString()

    companion object {
        // An unknown code falls back to FUN.
        @JvmStatic
        fun templateOf(type: Int): PlayType = values().firstOrNull { it.type == type } ?: FUN
    }
}
