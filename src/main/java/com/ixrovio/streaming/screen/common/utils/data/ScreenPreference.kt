/*
 * Stores the floating window's portrait and landscape positions in the "helper_stm" store,
 * separately for each user. Every key gets userKey appended, so different uid5 values read and
 * write separate positions. Coordinates that were never stored come back as -1. getInstance
 * returns a shared instance that is created on the first call.
 */
package com.ixrovio.streaming.screen.common.utils.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.LiveUserManager
import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

/**
 * screen sp cache util
 */
class ScreenPreference : BaseSPUtil(EnvironmentService.getInstance().context, "helper_stm") {

    /**
     * Returns (portrait x, y) paired with (landscape x, y). If nothing is stored yet, the result
     * is ((-1, -1), (-1, -1)).
     */
    fun getFloatWindowPositions(): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        AppMethodBeat.i(98644)
        val x = get("FLOAT_WINDOW_X_V1$userKey", -1)
        val y = get("FLOAT_WINDOW_Y_V1$userKey", -1)
        val xLand = get("FLOAT_WINDOW_X_LAND_V1$userKey", -1)
        val yLand = get("FLOAT_WINDOW_Y_LAND_V1$userKey", -1)
        val pair = Pair(Pair(x, y), Pair(xLand, yLand))
        AppMethodBeat.o(98644)
        return pair
    }

    /**
     * set floating window position
     *
     * @param x x position
     * @param y y position
     */
    fun setFloatWindowPositions(x: Int, y: Int, xLand: Int, yLand: Int) {
        // Writes all four keys in the same layout the getter reads back, so the portrait and
        // landscape values stay matched.
        AppMethodBeat.i(98642)
        put("FLOAT_WINDOW_X_V1$userKey", x)
        put("FLOAT_WINDOW_Y_V1$userKey", y)
        put("FLOAT_WINDOW_X_LAND_V1$userKey", xLand)
        put("FLOAT_WINDOW_Y_LAND_V1$userKey", yLand)
        AppMethodBeat.o(98642)
    }

    val userKey: String
        get() {
            AppMethodBeat.i(98640)
            // If the user manager or its uid5 is null, the suffix is empty, and every such case
            // shares one set of keys.
            val uid5 = LiveUserManager.getInstance()?.uid5 ?: ""
            AppMethodBeat.o(98640)
            return uid5
        }

    companion object {
        private var instance: ScreenPreference? = null

        /**
         * The whole method holds the companion's lock, so the check and creation run as one step
         * and only one instance is created.
         */
        @Synchronized
        fun getInstance(): ScreenPreference {
            AppMethodBeat.i(98636)
            return if (instance != null) {
                instance!!
            } else {
                synchronized(ScreenPreference::class.java) { instance = ScreenPreference() }
                if (instance != null) instance!! else ScreenPreference()
            }.also { AppMethodBeat.o(98636) }
        }
    }
}
