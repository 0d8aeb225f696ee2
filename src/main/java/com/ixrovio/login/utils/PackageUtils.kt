/*
 * This code checks whether the running app's package name equals a fixed helper package name,
 * comparing the two with TextUtils.equals.
 */
package com.ixrovio.login.utils

import android.text.TextUtils
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.util.base.AppUtil

object PackageUtils {
    private var appPackageName = ProjectConfigServiceImpl.getStringSetting2("com.mivomex.xiaoyuzhou")

    fun isHelperApp(): Boolean {
        return isCurrentPackage("com.ixrovio.helper")
    }

    private fun isCurrentPackage(packageName: String?): Boolean {
        if (TextUtils.equals(AppUtil.getPackageName3(), packageName)) return true
        return false
    }
}
