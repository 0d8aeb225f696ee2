/*
 * Converts the device clock into server time by adding the difference between a server reference
 * timestamp and a local reference timestamp held by LiveRepository.instance. toServerTime does the
 * arithmetic. serverTime and fallbackServerTime feed it two different pairs of repository fields,
 * and currentServerTime picks between them using the repository's isCoverTitleSet flag.
 * getElapsedTime applies the client-minus-server offset to measure time since a server-side start.
 * Every member first calls PatchDispatcher.dispatch and, when the result's isSupported is true,
 * returns that result without running its own body.
 */
package com.ixrovio.live.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object ServerTimeUtils {
    /**
     * 按本地基准时间与服务器基准时间的差值，把当前时间换算成服务器时间
     */
    fun toServerTime(localDatumTime: Long, serverDatumTime: Long, currentTime: Long): Long {
        val patchResult: PatchResult = PatchDispatcher.dispatch(
            arrayOf<Any?>(localDatumTime, serverDatumTime, currentTime), this, false, 7508, 0
        )
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(103768)
        // The offset is server minus local. For example, local 1000, server 1500 and current 2000
        // give 2500. A currentTime of 0 means "now" and is replaced by System.currentTimeMillis().
        val result =
            serverDatumTime - localDatumTime + if (currentTime == 0L) System.currentTimeMillis() else currentTime
        AppMethodBeat.o(103768)
        return result
    }

    /**
     * 获取服务器时间，单位ms
     */
    val serverTime: Long
        get() {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7508, 1)
            if (patchResult.isSupported) {
                return patchResult.result as Long
            }
            AppMethodBeat.i(103770)
            // The arguments are passed in this order, so the offset applied is
            // currentTimestamp minus currentLocalTimestamp.
            val time = toServerTime(
                LiveRepository.instance.currentLocalTimestamp,
                LiveRepository.instance.currentTimestamp,
                System.currentTimeMillis()
            )
            AppMethodBeat.o(103770)
            return time
        }

    /**
     * 获取服务器时间，单位ms
     */
    val fallbackServerTime: Long
        get() {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7508, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Long
            }
            AppMethodBeat.i(103771)
            // Same conversion as serverTime, but based on the clientTimestamp/serverTimestamp pair
            // instead of currentLocalTimestamp/currentTimestamp.
            val time = toServerTime(
                LiveRepository.instance.clientTimestamp,
                LiveRepository.instance.serverTimestamp,
                System.currentTimeMillis()
            )
            AppMethodBeat.o(103771)
            return time
        }

    /**
     * 获取服务器时间，单位ms
     */
    val currentServerTime: Long
        get() {
            val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7508, 3)
            if (patchResult.isSupported) {
                return patchResult.result as Long
            }
            AppMethodBeat.i(103772)
            // When isCoverTitleSet is true, the currentTimestamp pair is used; otherwise the
            // clientTimestamp pair is used.
            val currentServerTime: Long =
                if (LiveRepository.instance.isCoverTitleSet) serverTime
                else fallbackServerTime
            AppMethodBeat.o(103772)
            return currentServerTime
        }

    /**
     * 按客户端与服务器的时间偏移，计算自 startTime 起经过的时间，单位ms
     */
    fun getElapsedTime(startTime: Long): Long {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(startTime), this, false, 7508, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Long
        }
        AppMethodBeat.i(103774)
        val elapsedTime: Long
        // A startTime of 0 is treated as unset and yields 0 instead of a value near the whole
        // epoch.
        if (startTime == 0L) {
            elapsedTime = 0
        } else {
            val offSetTime: Long =
                LiveRepository.instance.clientTimestamp - LiveRepository.instance.serverTimestamp
            // Subtracting the client-minus-server offset turns "now" into server time. For
            // example, client 10_000, server 9_000, now 20_000 and start 15_000 give 20_000 -
            // 15_000 - 1_000 = 4_000. A start later than the converted now gives a negative
            // result.
            elapsedTime = System.currentTimeMillis() - startTime - offSetTime
        }
        AppMethodBeat.o(103774)
        return elapsedTime
    }
}
