/*
 * On API 26 only, resets the activity's cached screen orientation to unspecified by reflection on
 * Activity's private mActivityInfo field. Other API levels are left untouched, and any reflection
 * failure is printed and ignored.
 */
package com.mivomex.common.util.fix

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

object VersionCompatUtil {

    fun fixActivityOrientation(activity: Activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                val field = Activity::class.java.getDeclaredField("mActivityInfo")
                field.isAccessible = true
                // A null field value fails this cast, and the exception is caught below.
                val info = field[activity] as ActivityInfo
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                field.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
