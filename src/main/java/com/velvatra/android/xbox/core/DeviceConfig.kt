package com.velvatra.android.xbox.core

import java.io.Serializable

/**
 * 游戏的设备开关：背景音乐、音效、震动，默认都打开
 */
data class DeviceConfig(
    val open_bg_music: Boolean = true,
    val open_sound: Boolean = true,
    val open_vibrate: Boolean = true
) : Serializable
