/*
 * Resolves the app's package name lazily and caches it. If the platform lookup returns an empty
 * name, a hard-coded name is picked from the environment's appId, and the two boolean properties
 * compare against the result.
 */
package com.ixrovio.basemoments.util

import android.text.TextUtils

import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil

object PackageUtils {
    /**
     * Empty means not yet resolved, and each call retries the lookup until the name is non-empty.
     */
    private var packageName: String = ""

    fun getPackageName(): String {
        if (TextUtils.isEmpty(packageName)) {
            packageName = AppUtil.getPackageName()
        }
        if (TextUtils.isEmpty(packageName)) {
            // 按 appId 判断是哪个 app
            val environmentService = EnvironmentService.getInstance()
            val appId = environmentService.appId
            // This default applies to any appId other than "1" or "2", including null, so once
            // this branch runs the cached name is never empty again.
            packageName = "com.mivomex.xiaoyuzhou"
            if ("1" == appId) {
                packageName = "com.yitantech.gaigai"
            } else if ("2" == appId) {
                packageName = "com.velvatra.yuer"
            }
        }

        return packageName
    }

    val isXiaoyuzhou: Boolean
        get() = "com.mivomex.xiaoyuzhou" == getPackageName()

    val isGaigai: Boolean
        get() = "com.yitantech.gaigai" == getPackageName()
}
