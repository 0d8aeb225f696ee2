/*
 * Asks for storage permission through Permissions.requestStoragePermission, passing the success
 * and failure runnables and whether to show an explanation. The explanation text is given only
 * when EnvironmentService reports app type "2"; otherwise an empty string is passed.
 */
package com.elralix.zedui.widget.utils

import android.app.Activity
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.permission.Permissions

/**
 * 申请存储权限的
 */
object ExternalStoragePermissionUtil {

    /**
     * 申请存储权限，写
     * showTip : 是否展示权限提示弹窗
     */
    @JvmOverloads
    fun requestStoragePermission(activity: Activity, requestSuccessRunnable: Runnable?, requestFailRunnable: Runnable? = null, showTip: Boolean = true) {
        // The failure runnable goes to requestRunnable and showTip to needPermissionDesc;
        // trimIndent removes the raw string's common indentation but keeps its blank line.
        Permissions.requestStoragePermission(activity,
            requestSuccessRunnable,
            requestRunnable = requestFailRunnable,
            needPermissionDesc = showTip,
            permissionDesc =
            if (!EnvironmentService.getInstance().getAppType().equals("2")) "" else
            """
            该功能需要使用系统存储权限
            
            请前往设置-示例应用-权限设置中开启存储权限
            """.trimIndent())
    }
}
