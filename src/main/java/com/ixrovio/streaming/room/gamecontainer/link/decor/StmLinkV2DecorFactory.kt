/*
 * Supplies the PK_V2 decors. It hands StmLinkPKV2Header or StmLinkPKV2Footer to the inherited
 * createDecor, which calls that class's public Context constructor.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.pk.StmLinkPKV2Footer
import com.ixrovio.streaming.room.gamecontainer.link.pk.StmLinkPKV2Header
import com.velvatra.avenger.base.PatchDispatcher

class StmLinkV2DecorFactory : StmDecorFactory() {

    override fun createHeader(context: Context): IStmLinkGameDecor? {
        // A supported dispatch short-circuits the method with its own result, so no decor is
        // created here.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1896, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90634)
        // A new header instance is made on every call, and nothing is cached by this factory.
        val decor = createDecor(StmLinkPKV2Header::class, context)
        AppMethodBeat.o(90634)
        return decor
    }

    override fun createFooter(context: Context): IStmLinkGameDecor? {
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1896, 1).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90635)
        // As in the header path, a constructor failure escapes without reaching AppMethodBeat.o.
        val decor = createDecor(StmLinkPKV2Footer::class, context)
        AppMethodBeat.o(90635)
        return decor
    }
}
