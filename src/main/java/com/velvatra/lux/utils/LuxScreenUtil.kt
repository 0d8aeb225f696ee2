package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.velvatra.lux.Lux
import kotlin.math.max
import kotlin.math.min

/**
 * Screen sizes and dp/sp to px conversions. Without a context it reads the application's
 * resources (Lux.getApplication()), or the system's before that is set.
 */
object LuxScreenUtil {

    private fun resources(context: Context? = null): Resources =
        (context ?: Lux.getApplication())?.resources ?: Resources.getSystem()

    private fun metrics(context: Context? = null): DisplayMetrics = resources(context).displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * metrics().density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun dp2Px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPxInt(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dp * metrics().density

    @JvmStatic
    fun dip2pxF(dp: Float): Float = dp2pxFloat(dp)

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp2pxFloat(dp)

    @JvmStatic
    fun px2dp(px: Float): Int = (px / metrics().density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = px2dp(px.toFloat())

    @JvmStatic
    fun px2Dp(px: Int): Int = px2dp(px.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics())

    /**
     * Width of the display area the app gets, in px, in the current orientation.
     */
    @JvmStatic
    fun getScreenWidth(): Int = metrics().widthPixels

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics().heightPixels

    @get:JvmName("screenHeightValue")
    val screenHeight: Int
        get() = getScreenHeight()

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun getWindowWidth(context: Context?): Int = metrics(context).widthPixels

    /**
     * The shorter side of the screen: its width when held upright.
     */
    @JvmStatic
    fun getPortraitWidth(): Int = min(getScreenWidth(), getScreenHeight())

    /**
     * The longer side of the screen: its width when held sideways.
     */
    @JvmStatic
    fun getLandscapeWidth(): Int = max(getScreenWidth(), getScreenHeight())

    /**
     * The screen's height when held upright, whatever the current orientation.
     */
    @JvmStatic
    fun getLimitScreenHeight(): Int = max(getScreenWidth(), getScreenHeight())

    /**
     * Height of the whole display, system bars included.
     */
    @JvmStatic
    fun getFullScreenHeight(): Int {
        val context = Lux.getApplication() ?: return getScreenHeight()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return getScreenHeight()
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        return point.y
    }

    @JvmStatic
    fun getNavigationBarHeight(): Int = getNavigationBarHeight(null)

    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val res = resources(context)
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        } else {
            0
        }
    }

    /**
     * The Activity a context belongs to, unwrapping ContextWrappers; null when there is none.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context)

    /**
     * Whether the view's window is laid out under a translucent status bar.
     */
    @JvmStatic
    fun isTranslucentStatus(view: View): Boolean {
        val activity = findActivity(view.context) ?: return false
        val flags = activity.window.attributes.flags
        return flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0
    }

    /**
     * Whether the view's window hides the status bar.
     */
    @JvmStatic
    fun isFullScreen(view: View): Boolean {
        val activity = findActivity(view.context) ?: return false
        return activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
    }

}
