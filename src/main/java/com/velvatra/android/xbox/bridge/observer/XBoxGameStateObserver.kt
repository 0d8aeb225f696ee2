/*
 * Observer for game lifecycle events, from loading progress and start through data changes and
 * logs to finish, destroy and custom UI. Every hook has a default body, so implementers override
 * only the ones they need. Only onGameStateChanged's default adds a traced AppMethodBeat pair; the
 * rest are empty.
 */
package com.velvatra.android.xbox.bridge.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.xbox.bridge.invoker.GameState

interface XBoxGameStateObserver : XBoxObserver {

    fun onGameStateChanged(gameState: GameState) {
        AppMethodBeat.i(1054);
        //do nothing
        AppMethodBeat.o(1054);
    }

    fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {

    }

    fun onGameStarted() {

    }

    fun onGameLog(dataJson: String?) {

    }

    fun onGameDestroyed() {

    }

    fun onGameDataChanged(
        uidJson: String?,
        playerId: String?,
        state: String?,
        dataJson: String?
    ) {

    }

    fun onGameFinished() {

    }

    fun onGameCustomUI() {

    }

}
