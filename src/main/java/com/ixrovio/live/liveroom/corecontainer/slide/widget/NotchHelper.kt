package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Build
import android.view.View

/**
 * 刘海屏：刘海区域取自页面窗口的 displayCutout（Android P 起），没有时为空区域
 */
object NotchHelper {

    fun hasNotch(view: View): Boolean = hasNotch(view.context)

    fun hasNotch(context: Context): Boolean = !getNotchRect(context).isEmpty

    fun getNotchRect(context: Context): Rect {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return Rect()
        val cutout = findActivity(context)?.window?.decorView?.rootWindowInsets?.displayCutout
        return cutout?.boundingRects?.firstOrNull() ?: Rect()
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
