/*
 * Thin wrapper that routes permission-denied dialogs and app-settings navigation through the
 * shared CommonForbiddenUtil instance.
 */
package com.velvatra.permission

import android.app.Activity
import com.velvatra.permission.common.CommonForbiddenUtil
import com.velvatra.permission.mvp.MvpTextImpl

object YppForbiddenUtil {

    fun showForbidden(activity: Activity, permission: String) {
        // Falls back to MvpTextImpl("MVP") when no plugin is set or the plugin returns no text
        // callback.
        val textCallback =
            YppPermissionImpl.instance.plugin?.getTextCallback() ?: MvpTextImpl("MVP")

        CommonForbiddenUtil.instance.showForbiddenDialog(activity, permission, textCallback)
    }

    /**
     * 打开应用设置
     */
    fun clearForbidden(activity: Activity?) {
        CommonForbiddenUtil.instance.openAppSettings(activity)
    }
}
