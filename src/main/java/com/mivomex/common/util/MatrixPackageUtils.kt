/*
 * Resolves and caches the host app's package name and offers equality checks against two known
 * names. The getter stores the first non-empty result in its backing field. It tries the app
 * utility first, then maps the environment's system info, with defaultPackageName as the fallback
 * for unlisted values.
 */
package com.mivomex.common.util

import android.text.TextUtils
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil

class MatrixPackageUtils {
    companion object {
        /**
         * Computed once when the companion is initialised, and reassignable because it is a var;
         * it is used only while the cached field is still empty.
         */
        var defaultPackageName = ProjectConfigServiceImpl.getStringSetting2(
            "com.mivomex.xiaoyuzhou"
        )

        /**
         * Resolved lazily: the app's own package name first, then a mapping of the environment's app id.
         */
        var packageName: String = ""
            get() {
                if (TextUtils.isEmpty(field)) {
                    field = AppUtil.getPackageName()
                }
                // Reached only when the first lookup gave nothing. If the mapped result is empty
                // too, both lookups run again on the next read.
                if (TextUtils.isEmpty(field)) {
                    val systemInfo = EnvironmentService.getInstance().systemInfo
                    field = when (systemInfo) {
                        "10" -> "com.yitantech.gaigai"
                        "110" -> "com.zaixintech.mvp"
                        "20" -> "com.velvatra.yuer"
                        "30" -> "com.ixrovio.helper"
                        "130" -> {
                            "com.yitantech.live.overseas"
                        }
                        "220" -> "com.ft.androidclient"
                        else -> defaultPackageName
                    }
                }
                return field
            }

        /**
         * Whether a package name is known, resolving it through the getter first.
         */
        fun hasCachedPackageName(): Boolean {
            return !TextUtils.isEmpty(packageName)
        }

        fun isGaigaiApp(): Boolean {
            // Reading packageName here runs the lazy resolution first, so these checks need no
            // separate setup call.
            return "com.yitantech.gaigai" == packageName
        }

        fun isZaixinApp(): Boolean {
            return "com.zaixintech.mvp" == packageName
        }
    }
}
