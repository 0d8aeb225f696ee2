/*
 * Holds one snapshot of player statistics as nine mutable nullable Ints, each defaulting to 0, and
 * gives the snapshot value semantics. equals, hashCode and toString each call PatchDispatcher
 * first. When the returned redirect reports isSupported, they return its result and skip the local
 * body. Otherwise the body runs between AppMethodBeat.i and AppMethodBeat.o calls that share one
 * number per method, and o is reached before every return.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Every field is a var, so changing one after the instance is used as a hash key or set element
 * changes its hashCode and can leave it unreachable there.
 */
class PlayerMonitor(var videoBitrate: Int? = 0,
                    var videoFps: Int? = 0,
                    var audioBitrate: Int? = 0,
                    var audioFps: Int? = 0,
                    var width: Int? = 0,
                    var height: Int? = 0,
                    var appCpu: Int? = 0,
                    var systemCpu: Int? = 0,
                    var playerDownloadSpeed: Int? = 0) {

    override fun equals(other: Any?): Boolean {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 12507, 3)
        val support = patchRedirect.isSupported
        if (support) {
            return patchRedirect.result as Boolean
        } else {
            AppMethodBeat.i(55953)
            // The same reference skips the field checks and returns true. The nullable != compares
            // by value, so two nulls count as equal while null and 0 differ.
            if (this !== other) {           // 对于监控，如果值不一样就认为是不一样的
                if (other !is PlayerMonitor) {
                    AppMethodBeat.o(55953)
                    return false
                }
                if (videoBitrate != other.videoBitrate || videoFps != other.videoFps
                        || audioBitrate != other.audioBitrate || audioFps != other.audioFps
                        || width != other.width || height != other.height
                        || appCpu != other.appCpu || systemCpu != other.systemCpu
                        || playerDownloadSpeed != other.playerDownloadSpeed) {
                    AppMethodBeat.o(55953)
                    return false
                }
            }
            AppMethodBeat.o(55953)
            return true
        }
    }

    override fun hashCode(): Int {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12507, 2)
        val support = patchRedirect.isSupported
        if (support) {
            return patchRedirect.result as Int
        } else {
            AppMethodBeat.i(55891)
            // Folds the same nine fields as equals, in the same order, multiplying by 31 each step
            // and letting Int overflow wrap. A null adds 0, so null and 0 hash alike although
            // equals treats them as different. Example: playerDownloadSpeed = 5 with every other
            // field 0 gives 5.
            var result = if (videoBitrate != null) videoBitrate.hashCode() else 0
            result = 31 * result + (if (videoFps != null) videoFps.hashCode() else 0)
            result = 31 * result + (if (audioBitrate != null) audioBitrate.hashCode() else 0)
            result = 31 * result + (if (audioFps != null) audioFps.hashCode() else 0)
            result = 31 * result + (if (width != null) width.hashCode() else 0)
            result = 31 * result + (if (height != null) height.hashCode() else 0)
            result = 31 * result + (if (appCpu != null) appCpu.hashCode() else 0)
            result = 31 * result + (if (systemCpu != null) systemCpu.hashCode() else 0)
            result = 31 * result + (if (playerDownloadSpeed != null) playerDownloadSpeed.hashCode() else 0)
            AppMethodBeat.o(55891)
            return result
        }
    }

    override fun toString(): String {
        val patchRedirect = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 12507, 1)
        val support = patchRedirect.isSupported
        if (support) {
            return patchRedirect.result as String
        } else {
            AppMethodBeat.i(55890)
            // Nulls print as "null"; the default values give PlayerMonitor(videoBitrate=0,
            // videoFps=0, … playerDownloadSpeed=0).
            val result = "PlayerMonitor(videoBitrate=" + videoBitrate +
                    ", videoFps=" + videoFps +
                    ", audioBitrate=" + audioBitrate +
                    ", audioFps=" + audioFps +
                    ", width=" + width +
                    ", height=" + height +
                    ", appCpu=" + appCpu +
                    ", systemCpu=" + systemCpu +
                    ", playerDownloadSpeed=" + playerDownloadSpeed + ")"
            AppMethodBeat.o(55890)
            return result
        }
    }

}
