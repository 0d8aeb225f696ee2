/*
 * Builds StmLinkTopicHeader and StmLinkTopicFooter. The repository registers an instance of this
 * factory for both TOPIC and SUD_GAME, so both game types get these decors.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.streaming.room.gamecontainer.link.topic.StmLinkTopicFooter
import com.ixrovio.streaming.room.gamecontainer.link.topic.StmLinkTopicHeader
import com.velvatra.avenger.base.PatchDispatcher

class StmTopicDecorFactory : StmDecorFactory() {

    override fun createHeader(context: Context): IStmLinkGameDecor? {
        // Returning the dispatched result ends the method before createDecor, so no topic decor is
        // constructed in that case.
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1917, 0).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90721)
        val decor = createDecor(StmLinkTopicHeader::class, context)
        AppMethodBeat.o(90721)
        return decor
    }

    override fun createFooter(context: Context): IStmLinkGameDecor? {
        PatchDispatcher.dispatch(arrayOf(context), this, false, 1917, 1).run {
            if (isSupported) {
                return result as IStmLinkGameDecor?
            }
        }
        AppMethodBeat.i(90722)
        // Reflective construction needs StmLinkTopicFooter to keep a public (Context) constructor;
        // otherwise getConstructor throws here.
        val decor = createDecor(StmLinkTopicFooter::class, context)
        AppMethodBeat.o(90722)
        return decor
    }
}
