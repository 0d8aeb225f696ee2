/*
 * Shows an AlertDialog about a refused permission, with a cancel button and a button that opens
 * this app's details page in system settings. Null or empty text falls back to the built-in
 * message.
 */
package com.velvatra.util.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Tells the user a permission was refused and offers the app's system settings to grant it.
 */
object AuthorityPopWindow {

    private const val DEFAULT_TEXT = "权限被拒绝，请在系统设置中开启相关权限"

    @JvmStatic
    fun show(activity: Activity, text: String?) {
        // A finishing or destroyed Activity has no live window to attach a dialog to, so the
        // method does nothing in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(if (text.isNullOrEmpty()) DEFAULT_TEXT else text)
            .setNegativeButton("取消", null)
            .setPositiveButton("去设置") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                // The package Uri built from packageName makes the settings screen open on this
                // app's own page.
                activity.startActivity(intent)
            }
            .show()
    }
}
