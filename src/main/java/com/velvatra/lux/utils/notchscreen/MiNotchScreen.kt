/*
 * INotchScreen implementation that the manager picks on matching ROMs at API 26–27.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class MiNotchScreen : INotchScreen {
}
