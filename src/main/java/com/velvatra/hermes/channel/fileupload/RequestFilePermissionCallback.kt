/*
 * Turns a permission result into a function taking a Boolean. If granted, it runs grantCallback;
 * if refused, it shows a toast only when a rationale for write external storage should be shown,
 * and otherwise does nothing.
 */
package com.velvatra.hermes.channel.fileupload

import android.Manifest
import android.app.Activity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission

class RequestFilePermissionCallback(
    private val grantCallback: Runnable?,
    private val activity: Activity
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        onResult(success)
    }

    private fun onResult(success: Boolean) {
        if (success) {
            grantCallback?.run()
        } else if (YppPermission
                .shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            LuxToast.showToast("请先开启应用存储权限")
        }
    }

}
