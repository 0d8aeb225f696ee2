/*
 * Supplies the FLAG_PK decors. createHeader builds StmLinkFlagHeader and createFooter builds
 * StmLinkFlagFooter, both through the inherited reflective createDecor with the given Context.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.flag.StmLinkFlagFooter
import com.ixrovio.streaming.room.gamecontainer.link.flag.StmLinkFlagHeader
import com.velvatra.avenger.base.PatchDispatcher

class StmFlagDecorFactory : StmDecorFactory() {

    override fun createHeader(context: Context): IStmLinkGameDecor? {
        // When the dispatcher reports support, its result is returned and the numbered
        // AppMethodBeat calls below never run.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1881, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90491)
        // Any exception from reflective construction propagates out before AppMethodBeat.o is
        // reached.
        val decor = createDecor(StmLinkFlagHeader::class, context)
        AppMethodBeat.o(90491)
        return decor
    }

    override fun createFooter(context: Context): IStmLinkGameDecor? {
        // The footer follows the same guard, with a nullable cast, so a supported null result is
        // returned as null.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1881, 1).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90493)
        val decor = createDecor(StmLinkFlagFooter::class, context)
        AppMethodBeat.o(90493)
        return decor
    }
}
