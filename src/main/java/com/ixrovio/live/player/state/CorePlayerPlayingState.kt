/*
 * Playing state: reports the name onPlaying and returns 0 as its layout id. Its attach and
 * onAttached overrides pass straight through to the base class, after the patch-dispatch check
 * that lets a handled call skip the base method entirely.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.view.ViewGroup

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer

class CorePlayerPlayingState : BasePlayerState() {
    override fun getLayoutId(): Int {
        return 0
    }

    override fun getStateName(): String {
        return "onPlaying"
    }

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 11926, 0).isSupported) return

        AppMethodBeat.i(87633);
        super.onAttached()
        AppMethodBeat.o(87633);
    }

    override fun attach(context: Context?, parent: ViewGroup?, superPlayer: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, parent, superPlayer), this, false, 11926, 1).isSupported) return

        AppMethodBeat.i(87640);
        super.attach(context, parent, superPlayer)
        AppMethodBeat.o(87640);
    }

    companion object {
    }
}
