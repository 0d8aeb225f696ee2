/*
 * Builds an AMapLocationClient on the main looper using the environment's context.
 */
package com.velvatra.amap

import android.os.Looper
import com.amap.api.location.AMapLocationClient
import com.velvatra.environment.EnvironmentService

object MapHelper {

    /**
     * 创建LocationClient实例
     */
    fun createLocationClient(): AMapLocationClient? {
        // Any Throwable from getting the environment or building the client is printed and turned
        // into a null return, so callers must handle null.
        try {
            val env = EnvironmentService.getInstance()
            return AMapLocationClient(Looper.getMainLooper(), env.context)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
