/*
 * Values naming the reason a live room refresh was started.
 */
package com.ixrovio.baselive.constant

/**
 * 直播间刷新来源
 */
enum class RefreshType {
    NOT_INIT,
    INIT,
    INIT_LATE,
    RESTORE,
    SWITCH,
    TURN,
    CLOSE,
    UPDATE,
    ROOM,
    PLAY,
    LIVE_TYPE
}
