/*
 * The license check is a single info log call; ensureLicense returns right after it, and
 * @JvmOverloads lets Java callers omit the callback.
 */
package com.ixrovio.beauty.utils

import android.content.Context
import com.velvatra.util.log.LogUtil

/**
 * 美颜 SDK 授权校验。此构建中没有腾讯特效 SDK 的授权接口，校验一律视为未授权：
 * 授权成功后的回调不会执行。
 */
object LicenseUtils {

    @JvmOverloads
    fun ensureLicense(context: Context?, onLicensed: Runnable? = null) {
        LogUtil.i("LicenseUtils", "LicenseUtils, ensureLicense, not licensed")
    }
}
