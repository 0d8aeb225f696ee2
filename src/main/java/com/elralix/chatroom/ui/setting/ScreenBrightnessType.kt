package com.elralix.chatroom.ui.setting

/**
 * 房间内屏幕常亮设置：type 是存进 CRoomSPUtil 的值。
 */
enum class ScreenBrightnessType(val type: Int) {
    /** 常亮 */
    NEVER_BRIGHTNESS(0),

    /** 服从系统 */
    AUTOMATIC_BRIGHTNESS(1)
}
