/*
 * speedTypeFor picks the level from the pending count: 0 to 9 gives LOW, 10 to 29 gives MIDDLE,
 * and 30 or more gives HIGH. Negative sizes also give LOW.
 */
package com.elralix.chatroom.main.middle

/**
 * 公屏消息的滚动档位：count 为每次取出的消息条数，pixelSpeed 交给 MessageScroller（越小滚得越快）。
 * 档位由待显示的消息数决定；阈值与数值是估计的。
 */
enum class MsgSpeedType(val count: Int, val pixelSpeed: Float) {
    LOW(1, 260f),
    MIDDLE(3, 160f),
    HIGH(5, 80f);

    companion object {
        fun speedTypeFor(poolSize: Int): MsgSpeedType = when {
            poolSize < 10 -> LOW
            poolSize < 30 -> MIDDLE
            else -> HIGH
        }
    }
}
