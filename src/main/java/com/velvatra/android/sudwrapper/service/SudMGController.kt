/*
 * Forwards each game control call to the ISudFSTAPP held in the public game field. Nothing takes
 * effect until game is set: while it is null, each call does nothing and getGameView returns null.
 * Each method first calls PatchDispatcher.dispatch and returns early when the result reports
 * isSupported; in that case getGameView returns the dispatched value instead. AppMethodBeat.i and
 * AppMethodBeat.o calls with matching numbers bracket each forwarded call.
 */
package com.velvatra.android.sudwrapper.service

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.nio.ByteBuffer
import tech.renlefen.mgp.core.ISudFSTAPP
import tech.renlefen.mgp.core.ISudListenerNotifyStateChange

class SudMGController : ISudMGController {
    /**
     * Setting this field redirects every later call to the new game, and setting it back to null
     * turns all calls into no-ops.
     */
    var game: ISudFSTAPP? = null

    override fun getGameView(): View? {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(),
            this,
            false,
            16962,
            0
        )
        if (result.isSupported) {
            return result.result as View?
        }

        AppMethodBeat.i(1072)
        // apply closes the trace section after gameView is read and before it is returned, so the
        // View, or null, passes through unchanged.
        return game?.gameView.apply {
            AppMethodBeat.o(1072)
        }
    }


    override fun notifyStateChange(
        state: String,
        data: String?,
        notifyStateChange: ISudListenerNotifyStateChange?
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(state, data, notifyStateChange),
                this,
                false,
                16962,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1074)
        // state, data and the listener go to the game unchanged. When game is null the call is
        // skipped, so the listener is never invoked from here.
        game?.notifyStateChange(state, data, notifyStateChange)
        AppMethodBeat.o(1074)
    }

    override fun pauseMG() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                16962,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1082)
        game?.pauseMG()
        AppMethodBeat.o(1082)
    }

    override fun playMG() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                16962,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1080)
        game?.playMG()
        AppMethodBeat.o(1080)
    }

    override fun pushAudio(data: ByteBuffer?, dataLength: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(data, dataLength),
                this,
                false,
                16962,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1084)
        // data and dataLength go through as given; no null or length check happens at this layer.
        game?.pushAudio(data, dataLength)
        AppMethodBeat.o(1084)
    }

    override fun reloadMG() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                16962,
                7
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1087)
        game?.reloadMG()
        AppMethodBeat.o(1087)
    }

    override fun startMG() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                16962,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1076)
        // As with the other controls, the request is silently dropped when no game is set.
        game?.startMG()
        AppMethodBeat.o(1076)
    }

    override fun stopMG() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                16962,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(1078)
        game?.stopMG()
        AppMethodBeat.o(1078)
    }
}
