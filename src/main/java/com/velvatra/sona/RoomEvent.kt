package com.velvatra.sona

/**
 * 房间事件，通过 SonaRoomObserver 通知
 */
enum class RoomEvent {
    /**
     * 房间被关闭
     */
    ROOM_CLOSE
}
