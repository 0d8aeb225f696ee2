/*
 * Builds the SHARK decors, StmLinkSharkHeader and StmLinkSharkFooter. Each method returns a
 * dispatcher-supplied decor when the dispatcher reports support, and otherwise a fresh reflective
 * instance.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.shake.StmLinkSharkFooter
import com.ixrovio.streaming.room.gamecontainer.link.shake.StmLinkSharkHeader
import com.velvatra.avenger.base.PatchDispatcher

class StmSharkDecorFactory : StmDecorFactory() {

    override fun createHeader(context: Context): IStmLinkGameDecor? {
        // A supported result skips both the tracing calls and construction.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1916, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90716)
        // A new decor is created on every call, and nothing is cached here.
        val decor = createDecor(StmLinkSharkHeader::class, context)
        AppMethodBeat.o(90716)
        return decor
    }

    override fun createFooter(context: Context): IStmLinkGameDecor? {
        // The result is cast to a nullable type, so a supported null result is returned as null.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1916, 1).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90718)
        val decor = createDecor(StmLinkSharkFooter::class, context)
        AppMethodBeat.o(90718)
        return decor
    }
}
