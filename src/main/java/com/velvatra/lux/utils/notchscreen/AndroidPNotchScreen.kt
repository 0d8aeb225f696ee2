/*
 * INotchScreen implementation that the manager picks from API level 28 upward.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.P)
class AndroidPNotchScreen : INotchScreen {
}
