/*
 * Shows a dialog saying a permission is turned off. On confirm, it opens this app's details page
 * in system Settings. showForbiddenDialog takes the title and content from a CommonTextCallback
 * and passes them to showGotoSettingDialog, whose positive button calls openAppSettings. The
 * negative button has no listener and only closes the dialog.
 */
package com.velvatra.permission.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.velvatra.lux.widget.dialog.LuxAlertDialog

object CommonForbiddenUtil {
    /**
     * Callers reach the object as CommonForbiddenUtil.instance.
     */
    @JvmField
    val instance: CommonForbiddenUtil = this

    fun showForbiddenDialog(activity: Activity, permission: String, textCallback: CommonTextCallback) {
        val textModel = textCallback.getTextModel(permission)
        // 展示弹窗
        showGotoSettingDialog(activity, textModel.dialogTitle, textModel.dialogContent)
    }

    fun showGotoSettingDialog(activity: Activity, titleString: String, contentString: String) {
        LuxAlertDialog.Builder(activity)
                .setTitle(titleString)
                .setMessage(contentString)
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    this.openAppSettings(activity)
                })
                .setNegativeButton("取消", null)
                .show()
    }

    fun openAppSettings(activity: Activity?) {
        // Any exception while building or launching the intent, such as no activity able to handle
        // it, is swallowed silently.
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI comes from the activity's own package. With a null activity,
            // startActivity is never reached.
            val uri = Uri.fromParts("package", activity?.packageName, null)
            intent.data = uri
            activity?.startActivity(intent)
        } catch (e: Exception) {
        }
    }

}
