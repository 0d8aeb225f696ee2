/*
 * Gives screen-projection activities shared helpers to start and stop ScreenKeepAliveService, send
 * the user to the home screen, and show an overlay view with a counter. returnToDesktop builds a
 * launcher intent, checks it with isHomeIntent, and then starts it. Any failure on that path shows
 * a toast.
 */
package com.ixrovio.streaming.pcprojection

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ixrovio.streaming.R
import com.ixrovio.streaming.pcprojection.floatwindow.FloatingView
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService

abstract class ScreenBaseActivity : BaseAppCompatActivity() {

    // android 悬浮窗
    val floatingView = FloatingView(EnvironmentService.getInstance().context, R.layout.screen_view_floating_default)

    /**
     * 开启保活服务
     */
    fun startKeepAliveService() {
        startService(Intent(application, ScreenKeepAliveService::class.java))
    }

    fun stopKeepAliveService() {
        stopService(Intent(application, ScreenKeepAliveService::class.java))
    }

    /**
     * 返回桌面
     */
    fun returnToDesktop() {
        val homeIntent = Intent()
        homeIntent.action = Intent.ACTION_MAIN
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        // The intent built just above has one category, no data and no type, so it passes this
        // check.
        if (!isHomeIntent(homeIntent)) {
            showDesktopReturnError()
            return
        }
        try {
            startActivity(homeIntent)
        } catch (e: Exception) {
            showDesktopReturnError()
        }
    }

    /**
     * 是否返回桌面的intent
     */
    fun isHomeIntent(intent: Intent): Boolean {
        return (Intent.ACTION_MAIN == intent.action && intent.hasCategory(Intent.CATEGORY_HOME) &&
                intent.categories.size == 1 && intent.data == null && intent.type == null)
    }

    fun showDesktopReturnError() {
        LuxToast.show("返回桌面异常,请手动返回")
    }

    /**
     * 显示悬浮窗
     */
    fun showFloatingWindow() {
        // The isShown guard stops repeated calls from starting and registering a second counter.
        if (!floatingView.isShown) {
            floatingView.show()
            val textView = floatingView.findViewById<TextView>(R.id.floatingText)
            register(floatingView.startCounter(textView))
        }
    }

    /**
     * 申请悬浮窗权限
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestOverlayPermission() {
        val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
    }

    /**
     * 是否需要申请悬浮窗权限
     */
    fun needsOverlayPermission(): Boolean {
        // canDrawOverlays is queried only above Android N: on API 24 this returns false, and on
        // API 26 it returns true while overlays are not allowed.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) !Settings.canDrawOverlays(this) else false
    }
}
