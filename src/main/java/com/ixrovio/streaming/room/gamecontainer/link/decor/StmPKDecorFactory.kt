/*
 * Builds the decors registered for LinkGameType.PK, StmLinkPkHeader and StmLinkPKFooter. Each goes
 * through createDecor, so both classes need a public constructor taking a Context.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.pk.StmLinkPKFooter
import com.ixrovio.streaming.room.gamecontainer.link.pk.StmLinkPkHeader
import com.velvatra.avenger.base.PatchDispatcher

class StmPKDecorFactory : StmDecorFactory() {

    override fun createHeader(context: Context): IStmLinkGameDecor? {
        // If the dispatcher claims the call, its result is returned unchanged and reflection never
        // runs.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1915, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90714)
        val decor = createDecor(StmLinkPkHeader::class, context)
        AppMethodBeat.o(90714)
        return decor
    }

    override fun createFooter(context: Context): IStmLinkGameDecor? {
        // Mirrors createHeader, with the same dispatch guard followed by createDecor on the footer
        // class.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1915, 1).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90715)
        // Reflection fails at runtime, not at compile time, if StmLinkPKFooter drops its (Context)
        // constructor.
        val decor = createDecor(StmLinkPKFooter::class, context)
        AppMethodBeat.o(90715)
        return decor
    }
}
