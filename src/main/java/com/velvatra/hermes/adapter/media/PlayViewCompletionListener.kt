/*
 * On playback completion, releases AudioHelper focus, passing true only when the delegate's
 * showSuspendAlert and autoResume are both set. The delegate is lateinit and must be assigned
 * before completion fires, or the access throws.
 */
package com.velvatra.hermes.adapter.media

import android.media.MediaPlayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class PlayViewCompletionListener : MediaPlayer.OnCompletionListener {
    lateinit var delegate: MediaSessionDelegateImp
    override fun onCompletion(player: MediaPlayer) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(player), this, false, 15140, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58608)
        AudioHelper.releaseFocus(delegate.showSuspendAlert && delegate.autoResume)
        AppMethodBeat.o(58608)
    }
}
