/*
 * Reports whether camera permission is granted through the permission library, treating a null
 * activity as not granted.
 */
package com.ixrovio.livecommon.util

import android.Manifest
import android.app.Activity
import com.velvatra.permission.YppPermission

object LcHardWareCheckTool {

    /**
     * 用户是否授予应用相机权限
     */
    fun hasCameraPermission(activity: Activity?): Boolean {
        if (activity != null) {
            return YppPermission.checkPermission(activity, Manifest.permission.CAMERA)
        }
        return false
    }
}
