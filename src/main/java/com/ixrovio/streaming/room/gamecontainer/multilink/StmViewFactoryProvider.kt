/*
 * A function object that hands out a new StmMultiRemoteViewFactory on each invocation, unless a
 * supported PatchDispatcher result supplies the factory instead.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

internal object StmViewFactoryProvider : () -> StmMultiRemoteViewFactory {
    override fun invoke(): StmMultiRemoteViewFactory {
        AppMethodBeat.i(93985)
        // The AppMethodBeat pair wraps the whole creation, including the dispatch check inside
        // createViewFactory.
        val factory = createViewFactory()
        AppMethodBeat.o(93985)
        return factory
    }

    private fun createViewFactory(): StmMultiRemoteViewFactory {
        // A supported dispatch result is cast to the factory type and returned directly.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2324, 0)
        if (result.isSupported) {
            return result.result as StmMultiRemoteViewFactory
        }
        AppMethodBeat.i(93987)
        val factory = StmMultiRemoteViewFactory()
        AppMethodBeat.o(93987)
        return factory
    }
}
