/*
 * Enumerates the product lines a room can belong to.
 */
package com.velvatra.sona

/**
 * 房间所属的业务线，进房时以名字作为 productCode 上报
 */
enum class SonaRoomProduct {
    LIVE,
    MATCHING,
    CHATROOM,
    GAME,
    LIVING_GAME,
    TANGGUO,
    IM_SDK,
    FIREFLY
}
