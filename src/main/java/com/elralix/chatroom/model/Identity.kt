// A user's identity in a room's messages, by the code in the message flow.
// The codes are guessed: no code here gives the server's values.
package com.elralix.chatroom.model

enum class Identity(val code: Int) {
    NONE(0),
    LEVEL(1),
    OWNER(2),
    HOST(3),
    ADMIN(4),
    SUPER_ADMIN(5),
    OFFICIAL(6),
    TOP_ONE(7),
    GUARD(8),
    GUARD_MEDAL(9),
    ACTIVITY_GOLD(11),
    ACTIVITY_SILVER(12);

    companion object {
        @JvmStatic
        fun fromValue(code: Int): Identity = values().firstOrNull { it.code == code } ?: NONE

        // A flow that holds anything besides LEVEL is a flow of its own.
        @JvmStatic
        fun hasMsgFlow(flow: IntArray): Boolean = flow.any { it != LEVEL.code }

        @JvmStatic
        fun isTopIdentity(identities: IntArray): Boolean = TOP_ONE.code in identities

        @JvmStatic
        fun isSuperAdmin(identities: IntArray): Boolean = SUPER_ADMIN.code in identities

        @JvmStatic
        fun isOfficial(identities: IntArray): Boolean = OFFICIAL.code in identities

        @JvmStatic
        fun isAdmin(identities: IntArray): Boolean = ADMIN.code in identities
    }
}
