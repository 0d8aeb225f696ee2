package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status bar helpers: its height, a translucent (drawn-under) status bar, and light mode (dark
 * icons on a light bar) or dark mode (light icons).
 */
object LuxStatusBarHelper {

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusbarHeight(context: Context?): Int = getStatusBarHeight(context)

    /**
     * Lets the content draw under a transparent status bar.
     */
    @JvmStatic
    fun setTranslucent(activity: Activity?) {
        activity?.window?.let { translucent(it) }
    }

    @JvmStatic
    fun translucent(activity: Activity?) = setTranslucent(activity)

    @JvmStatic
    fun setStatusBarTransparent(activity: Activity?) = setTranslucent(activity)

    private fun translucent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Hides the status bar.
     */
    @JvmStatic
    fun setFullScreen(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * A transparent status bar with dark icons, the app's usual look.
     */
    @JvmStatic
    fun setupStatusBar(activity: Activity?) {
        activity?.window?.let { setupStatusBar(it) }
    }

    @JvmStatic
    fun setupStatusBar(window: Window?) {
        window ?: return
        translucent(window)
        setLightMode(window, true)
    }

    /**
     * Dark status bar icons, for a light background.
     */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity?): Boolean {
        val window = activity?.window ?: return false
        setLightMode(window, true)
        return true
    }

    /**
     * Light status bar icons, for a dark background.
     */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity?): Boolean {
        val window = activity?.window ?: return false
        setLightMode(window, false)
        return true
    }

    @JvmStatic
    fun setStatusBarLight(context: Context?) {
        setStatusBarLightMode(LuxScreenUtil.findActivity(context))
    }

    @JvmStatic
    fun setStatusBarDark(context: Context?) {
        setStatusBarDarkMode(LuxScreenUtil.findActivity(context))
    }

    private fun setLightMode(window: Window, light: Boolean) {
        val decorView = window.decorView
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
