/*
 * Converts between dp and px by the system display density, rounding to the nearest whole number.
 */
package com.velvatra.android.h5container.util

import android.content.res.Resources

/**
 * dp and px by the system display density.
 */
object H5DisplayUtil {

    @JvmStatic
    fun dpToPx(dp: Int): Int {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 is 27.5 + 0.5 = 28px.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun pxToDp(px: Int): Int {
        return (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun px2dp(px: Int): Int = pxToDp(px)
}
