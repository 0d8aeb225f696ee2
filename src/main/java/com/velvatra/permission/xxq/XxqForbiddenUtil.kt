/*
 * Deprecated wrapper whose forbid call just forwards the possibly null activity to
 * YppForbiddenUtil.clearForbidden.
 */
package com.velvatra.permission.xxq

import android.app.Activity

import com.velvatra.permission.YppForbiddenUtil

@Deprecated("请使用: YppForbiddenUtil")
object XxqForbiddenUtil {
    fun forbid(activity: Activity?) {
        YppForbiddenUtil.clearForbidden(activity)
    }
}
