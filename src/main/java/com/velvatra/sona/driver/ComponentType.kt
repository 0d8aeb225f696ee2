/*
 * Keys RoomDriver's component and factory maps, one component per type.
 */
package com.velvatra.sona.driver

/**
 * 房间内组件的类型
 */
enum class ComponentType {
    IM,
    AUDIO,
    VIDEO,
    VIDEO_CHAT,
    GAME
}
