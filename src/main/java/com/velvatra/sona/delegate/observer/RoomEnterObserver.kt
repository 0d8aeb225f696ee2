/*
 * Forwards room-entry results to the wrapped SonaRoomCallback, passing roomId, or code and reason,
 * through unchanged; with a null callback the results are dropped.
 */
package com.velvatra.sona.delegate.observer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.SonaRoomCallback

class RoomEnterObserver(
    var callback: SonaRoomCallback?
) : SonaRoomCallback {
    override fun onSuccess(roomId: String) {
        AppMethodBeat.i(92395);
        callback?.onSuccess(roomId);
        AppMethodBeat.o(92395);
    }

    override fun onFailed(code: Int, reason: String?) {
        AppMethodBeat.i(92397);
        callback?.onFailed(code, reason);
        AppMethodBeat.o(92397);
    }

}
