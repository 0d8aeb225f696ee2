/*
 * Builds a new RecordInstance on each call of this singleton function object. PatchDispatcher is
 * asked first, and when it reports the call supported, its result is cast and returned in place of
 * the constructor. AppMethodBeat brackets the constructor call.
 */
package com.velvatra.sonalive.pcprojection

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object RecordInstanceFactory : () -> RecordInstance {

    override fun invoke(): RecordInstance {
        AppMethodBeat.i(88833);
        val instance = createInstance()
        AppMethodBeat.o(88833);
        return instance
    }

    private fun createInstance(): RecordInstance {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 10828, 0)
        if (result.isSupported) {
            return result.result as RecordInstance
        }
        AppMethodBeat.i(88834);
        val instance = RecordInstance()
        AppMethodBeat.o(88834);
        return instance
    }

}
