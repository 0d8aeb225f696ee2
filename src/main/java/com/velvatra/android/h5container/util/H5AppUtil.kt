package com.velvatra.android.h5container.util

import android.content.Context
import android.content.pm.PackageManager
import com.velvatra.android.h5container.H5Manager

/**
 * Reads package information from the system: this app's version name, and whether another package
 * is installed.
 */
object H5AppUtil {

    @JvmStatic
    fun getVersionName(): String {
        // Any failure, or a null version name, gives an empty string.
        return try {
            val context = H5Manager.getApplication()
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) {
            return false
        }
        // Only NameNotFoundException, thrown for a package that isn't installed, is turned into
        // false; other exceptions pass through.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
