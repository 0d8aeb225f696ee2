/*
 * INotchScreen implementation, annotated for lint as targeting API level 26.
 */
package com.velvatra.lux.utils.notchscreen

import android.annotation.TargetApi
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class VivoNotchScreen : INotchScreen {
}
