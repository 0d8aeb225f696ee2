/*
 * Chooses one INotchScreen for the device when the shared instance is built. API 28 and up always
 * gets AndroidPNotchScreen. API 26–27 follows the ROM checks in order. Any other case leaves
 * notchScreen null.
 */
package com.velvatra.lux.utils.notchscreen

import android.os.Build

class LuxNotchScreenManager {
    companion object {
        @JvmField
        val instance = LuxNotchScreenManager()
    }

    @JvmField
    var notchScreen: INotchScreen? = createNotchScreen()

    fun createNotchScreen(): INotchScreen? {
        return when {
            Build.VERSION.SDK_INT >= 28 -> AndroidPNotchScreen()
            Build.VERSION.SDK_INT >= 26 -> {
                when {
                    RomUtils.isHuaweiRom() -> HuaweiNotchScreen()
                    RomUtils.isOppoRom() -> OppoNotchScreen()
                    RomUtils.isHuaweiLikeRom() -> HuaweiNotchScreen()
                    RomUtils.isMiRom() -> MiNotchScreen()
                    else -> null
                }
            }
            else -> null
        }
    }
}
