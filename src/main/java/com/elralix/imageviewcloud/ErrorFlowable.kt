/*
 * Gives a stream that fails immediately on subscribe with an IllegalArgumentException carrying the
 * given message, emitting no items. If the dispatch result reports isSupported, no event is sent
 * at all.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class ErrorFlowable<T>(private val message: String) : FlowableOnSubscribe<T> {
    override fun subscribe(emitter: FlowableEmitter<T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(emitter), this, false, 16741, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19114);
        emitter.onError(IllegalArgumentException(message))
        AppMethodBeat.o(19114);
    }
}
