/*
 * Helpers that turn HomeSimpleRoomInfo data into display values: a list view type from
 * contentType, a color int from a hex string with white as the fallback, and a short count string
 * that switches to a "W" suffix from 10000 upward. Each method first offers its arguments to
 * PatchDispatcher.dispatch and returns that result when the call is supported. Otherwise it runs
 * its own body between AppMethodBeat.i and AppMethodBeat.o calls that share one id. No state is
 * kept between calls.
 */
package com.ixrovio.lux.extension

import android.graphics.Color
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.text.DecimalFormat

object HomeSimpleRoomInfoExtension {
    // 根据 contentType 返回列表 item 的类型：2 对应 112，其余对应 101
    fun getContentViewType(roomInfo: HomeSimpleRoomInfo?): Int {
        // A supported dispatch returns its result directly, skipping both the body and the trace
        // calls.
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(roomInfo), this, false, 11656, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(75926)
        // A null roomInfo gives a null contentType, which falls to 101; MultiItemLiveAdapter binds
        // 112 to the carousel holder and 101 to LiveItemV2ViewHolder.
        val contentType = roomInfo?.contentType
        val result =
            if (contentType == 2) 112 else
            101

        AppMethodBeat.o(75926)
        return result
    }

    fun parseColorOrDefault(color: String?): Int {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(color), this, false, 11656, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        AppMethodBeat.i(75929)
        var result = Color.parseColor("#FFFFFFFF")
        if (color.isNullOrEmpty()) {
            AppMethodBeat.o(75929)
            return result
        }
        try {
            // Only strings starting with "#" are parsed, so "#FF0000" gives red while "red" stays
            // white.
            if (color.startsWith("#")){
                result = Color.parseColor(color)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(75929)
        return result
    }

    /**
     * For example, 12345 becomes 1.2345 and then "1.2W", 15000 becomes "1.5W", 9999 stays "9999"
     * and null gives "0".
     */
    fun formatLiveCount(liveCount: Long?): String {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveCount), this, false, 11656, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(75931)
        return when {
            liveCount == null -> "0"
            liveCount >= 10000 -> {
                val df = DecimalFormat("#.0")
                df.format(liveCount.toDouble() / 10000) + "W"
            }
            else -> liveCount.toString()
        }.apply {
        AppMethodBeat.o(75931)
        }
    }
}
