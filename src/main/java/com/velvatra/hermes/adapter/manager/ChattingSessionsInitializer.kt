/*
 * Supplies a new, empty HashSet<String> on every call, so it can be passed wherever a no-argument
 * factory function is expected; invoke simply delegates to createSessionSet.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object ChattingSessionsInitializer : () -> HashSet<String> {
    init {
        AppMethodBeat.i(57868);
        AppMethodBeat.o(57868);
    }

    override fun invoke(): HashSet<String> {
        AppMethodBeat.i(57866);
        val createSessionSet = createSessionSet();
        AppMethodBeat.o(57866);
        return createSessionSet;
    }

    fun createSessionSet(): HashSet<String> {
        // When the dispatcher reports this call as supported, its result is returned in place of
        // the new empty set.
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15094, 0)
        if (patchResult.isSupported) {
            return patchResult.result as HashSet<String>
        }
        AppMethodBeat.i(57867);
        val hashSet = HashSet<String>();
        AppMethodBeat.o(57867);
        return hashSet;
    }
}
