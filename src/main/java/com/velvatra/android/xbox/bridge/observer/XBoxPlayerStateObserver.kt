/*
 * Observer for per-player events: state data, turn, ready, seat, playing and leaving. Each hook
 * has a default body, so implementers override only what they need. The defaults do nothing beyond
 * a matching AppMethodBeat.i/o pair, except onPlayerStateChanged, which is empty.
 */
package com.velvatra.android.xbox.bridge.observer

import com.bx.soraka.trace.core.AppMethodBeat

interface XBoxPlayerStateObserver : XBoxObserver {

    fun onPlayerStateChanged(
        uidJson: String?,
        playerId: String?,
        state: String?,
        dataJson: String?
    ) {

    }

    fun onPlayerTurnChanged(uid: String, isTurn: Boolean) {
        AppMethodBeat.i(1070);
        //do nothing
        AppMethodBeat.o(1070);
    }

    fun onPlayerReadyChanged(uid: String, ready: Boolean) {
        AppMethodBeat.i(1067);
        //do nothing
        AppMethodBeat.o(1067);
    }

    /**
     * XBoxCaptainObserver calls this default through super before it syncs the captain.
     */
    fun onPlayerSeatChanged(uid: String, isIn: Boolean) {
        AppMethodBeat.i(1066);
        //do nothing
        AppMethodBeat.o(1066);
    }

    fun onPlayerPlayingChanged(uid: String, isPlaying: Boolean) {
        AppMethodBeat.i(1064);
        //do nothing
        AppMethodBeat.o(1064);
    }

    fun onPlayerLeft(uid: String) {
        AppMethodBeat.i(1069);
        //do nothing
        AppMethodBeat.o(1069);
    }

}
