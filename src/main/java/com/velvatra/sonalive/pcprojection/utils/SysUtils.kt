/*
 * Reads the default display and density from the context that EnvironmentService supplies.
 * getAlignedSize builds on getRealSize, which builds on getDisplay, and each falls back to a
 * placeholder (null display, 1 dpi, a 1 by 1 size) when no context or window manager is available.
 */
package com.velvatra.sonalive.pcprojection.utils

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import com.velvatra.environment.EnvironmentService

class SysUtils {
    companion object {
        /**
         * Set once when the companion initializes; when it is null, every method falls back.
         */
        val appContext: Context?

        init {
            val ee = EnvironmentService.getInstance()
            appContext = ee.context
        }
        fun getDisplay(): Display? {
            try {
                val windowManager = appContext?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                return windowManager?.defaultDisplay
            }catch (e:Exception){
                e.printStackTrace()
            }
            return null
        }
        fun getDensityDpi(): Int {
            return appContext?.resources?.displayMetrics?.densityDpi ?: 1
        }
        fun getDisplayCount(): Int {
            //先返回固定1屏
            return 1
        }

        /**
         * Rounds each side up to a multiple of 16, then caps height at 4096 and width at 2160; for
         * 1080 by 2340 it yields 1088 and 2352, and the pair puts height first.
         */
        fun getAlignedSize(): Pair<Int, Int> {
            var (width, height) = getRealSize()
            if (height % 16 != 0)
                height = (height - height % 16) + 16
            if (width % 16 != 0)
                width = (width - width % 16) + 16

            if (height > 4096)
                height = 4096
            if (width > 2160)
                width = 2160
            return Pair(height, width)
        }

        fun getRealSize(): Pair<Int, Int> {
            val display = getDisplay()
            var height: Int
            var width: Int
            return if (display != null) {
                val point = Point()
                display.getRealSize(point)
                width = point.x
                height = point.y
                Pair(width, height)
            } else {
                Pair(1, 1)
            }
        }
    }
}
