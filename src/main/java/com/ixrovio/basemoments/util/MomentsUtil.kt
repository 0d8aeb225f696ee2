/*
 * Formats counts and city names for display. Each function returns PatchDispatcher's String when
 * it reports support; otherwise it computes the value itself.
 */
package com.ixrovio.basemoments.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.text.DecimalFormat

object MomentsUtil {
    fun formatCount(count: Int?): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(count), this, false, 10235, 0)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(20906)
        if (count == null) {
            AppMethodBeat.o(20906)
            return "0"
        } else if (count >= 10000) {
            val countFormat = DecimalFormat("#.0").format(count / 10000.0) + "W"
            AppMethodBeat.o(20906)
            return countFormat
        }
        val countNoFormat = count.toString()
        AppMethodBeat.o(20906)
        return countNoFormat
    }

    fun abbreviateCityName(cityName: String?): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(cityName), this, false, 10235, 1)
        if (result.isSupported) {
            return result.result as String
        }
        AppMethodBeat.i(20909)
        var tCityName = cityName
        if (tCityName != null) {
            // Names over five characters keep their first four plus "...", so "Shanghai" becomes
            // "Shan...". A five-character name is kept whole, and null gives "".
            if (tCityName.length > 5) {
                tCityName = tCityName.substring(0, 4)
                tCityName += "..."
            }
            AppMethodBeat.o(20909)
            return tCityName
        }
        AppMethodBeat.o(20909)
        return ""
    }
}
