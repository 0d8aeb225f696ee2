/*
 * Keeps the room's captain in step with seat and game-state changes by acting as both a
 * player-state observer and a game-state observer. A seat change or a game-state change first runs
 * the interface's default hook through super. It then calls syncCaptainState, which reads the
 * player-state and game-info invokers from the shared GameBridgeHelper and may ask the
 * change-player-state invoker to switch captain. Every other callback only delegates to super or
 * does nothing, and each method wraps its body in a matching AppMethodBeat.i/o pair.
 */
package com.velvatra.android.xbox.bridge.observer

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.GameState
import com.velvatra.android.xbox.bridge.invoker.XBoxChangePlayerStateInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxGameInfoInvoker
import com.velvatra.android.xbox.bridge.invoker.XBoxPlayerStateInvoker

/**
 * 在[XBoxPlayerStateObserver]基础上，座位或游戏状态变化时同步房主
 */
class XBoxCaptainObserver(_help: GameBridgeHelper) : XBoxPlayerStateObserver, XBoxGameStateObserver {

    /**
     * Invokers are looked up here on every sync and not cached, so a missing invoker just skips
     * that sync.
     */
    private val gameBridgeHelper: GameBridgeHelper = _help

    /**
     * 同步房主.
     */
    private fun syncCaptainState() {
        // Makes the game-mode uid captain only when it is among the player uids, equals the
        // session id and is not already captain. For example, mode "A", uids [A, B], session "A"
        // and captain "B" lead to changeCaptain("A"), while session "C" or captain "A" change
        // nothing.
        AppMethodBeat.i(1017);
        val captainInvoker = gameBridgeHelper.getInvoker(XBoxPlayerStateInvoker::class.java)
        // Each early return calls AppMethodBeat.o(1017) first, so the i call always gets its
        // matching o.
        if (captainInvoker == null) {
            AppMethodBeat.o(1017);
            return
        }
        val playerInvoker = gameBridgeHelper.getInvoker(XBoxGameInfoInvoker::class.java)
        if (playerInvoker == null) {
            AppMethodBeat.o(1017);
            return
        }
        val mode = playerInvoker.getGameMode()
        if (captainInvoker.getPlayerUids().contains(mode)) {
            val sessionId = playerInvoker.getSessionId()
            if (!TextUtils.equals(sessionId, mode)) {
                AppMethodBeat.o(1017);
                return
            }
            if (!TextUtils.equals(sessionId, captainInvoker.getCaptainUid())) {
                val playerStateInvoker =
                    gameBridgeHelper.getInvoker(XBoxChangePlayerStateInvoker::class.java)
                // If no change-player-state invoker is registered, the captain change is skipped
                // silently.
                playerStateInvoker?.changeCaptain(mode ?: "")
            }
        }
        AppMethodBeat.o(1017);
    }

    override fun onPlayerLeft(uid: String) {
        AppMethodBeat.i(1025);
        // This only forwards to the interface default, so leaving does not trigger a captain sync.
        super.onPlayerLeft(uid)
        AppMethodBeat.o(1025);
    }

    override fun onPlayerStateChanged(
        uidJson: String?, playerId: String?, state: String?,
        dataJson: String?
    ) {
        // This replaces the empty interface default with a traced no-op.
        AppMethodBeat.i(1031);
        //do nothing
        AppMethodBeat.o(1031);
    }

    override fun onPlayerReadyChanged(uid: String, ready: Boolean) {
        AppMethodBeat.i(1023);
        super.onPlayerReadyChanged(uid, ready)
        AppMethodBeat.o(1023);
    }

    override fun onPlayerSeatChanged(uid: String, isIn: Boolean) {
        AppMethodBeat.i(1013);
        super.onPlayerSeatChanged(uid, isIn)
        // The sync runs after the default hook, on every seat change both in and out.
        syncCaptainState()
        AppMethodBeat.o(1013);
    }

    override fun onPlayerPlayingChanged(uid: String, isPlaying: Boolean) {
        AppMethodBeat.i(1021);
        super.onPlayerPlayingChanged(uid, isPlaying)
        AppMethodBeat.o(1021);
    }

    override fun onGameDestroyed() {
        AppMethodBeat.i(1041);
        //do nothing
        AppMethodBeat.o(1041);
    }

    override fun onGameLoadingProgress(stage: Int, retCode: Int, progress: Int) {
        AppMethodBeat.i(1036);
        //do nothing
        AppMethodBeat.o(1036);
    }

    override fun onGameLog(dataJson: String?) {
        AppMethodBeat.i(1033);
        //do nothing
        AppMethodBeat.o(1033);
    }

    override fun onGameStarted() {
        AppMethodBeat.i(1038);
        //do nothing
        AppMethodBeat.o(1038);
    }

    override fun onGameDataChanged(
        uidJson: String?, playerId: String?, state: String?,
        dataJson: String?
    ) {
        AppMethodBeat.i(1045);
        //do nothing
        AppMethodBeat.o(1045);
    }

    override fun onGameFinished() {
        AppMethodBeat.i(1044);
        //do nothing
        AppMethodBeat.o(1044);
    }

    override fun onGameStateChanged(gameState: GameState) {
        AppMethodBeat.i(1016);
        super.onGameStateChanged(gameState)
        // A game-state change can also leave the captain out of date, so the captain is synced
        // here as well.
        syncCaptainState()
        AppMethodBeat.o(1016);
    }

    override fun onPlayerTurnChanged(uid: String, isTurn: Boolean) {
        AppMethodBeat.i(1028);
        super.onPlayerTurnChanged(uid, isTurn)
        AppMethodBeat.o(1028);
    }

}
