/*
 * Supplies empty defaults for the live player callbacks, so subclasses override only the ones they
 * need.
 */
package com.velvatra.superplayer

import android.os.Bundle

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

open class SimpleLiveListener : ILiveListener {

    override fun onPlayResult(result: Boolean) {

    }

    override fun onVideoSizeChanged(w: Int, h: Int) {

    }

    override fun onDataReceived(data: ByteArray?) {

    }

    override fun onMetadata(metadata: Bundle?) {

    }

    /**
     * Unless PatchDispatcher reports isSupported, only the matching AppMethodBeat pair runs, and
     * the snapshot goes unused.
     */
    override fun onMonitor(monitor: PlayerMonitor) {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(monitor), this, false, 12510, 0)
        val support = patchRedirect.isSupported
        if (support) {
            return
        } else {
            AppMethodBeat.i(56011)
            AppMethodBeat.o(56011)
        }
    }

}
