/*
 * Maps each LinkGameType to the factory that builds its header and footer decors. The table is
 * filled once in init and read through getFactory.
 */
package com.ixrovio.streaming.room.gamecontainer.link.decor

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkGameType
import com.velvatra.avenger.base.PatchDispatcher

class StmLinkDecorRepository {

    @JvmField
    val factories: HashMap<LinkGameType, StmDecorFactory>

    init {
        AppMethodBeat.i(90633)
        factories = HashMap()
        factories[LinkGameType.PK] = StmPKDecorFactory()
        factories[LinkGameType.TOPIC] = StmTopicDecorFactory()
        // TOPIC and SUD_GAME each get their own StmTopicDecorFactory instance, so both game types
        // produce the topic decors.
        factories[LinkGameType.SUD_GAME] = StmTopicDecorFactory()
        factories[LinkGameType.SHARK] = StmSharkDecorFactory()
        factories[LinkGameType.FLAG_PK] = StmFlagDecorFactory()
        factories[LinkGameType.PK_V2] = StmLinkV2DecorFactory()
        AppMethodBeat.o(90633)
    }

    fun getFactory(gameType: LinkGameType?): StmDecorFactory? {
        PatchDispatcher.dispatch(arrayOf(gameType), this, false, 1895, 0).run {
            if (isSupported) {
                return result as StmDecorFactory?
            }
        }
        AppMethodBeat.i(90632)
        // A null type or an unregistered type yields null, which callers must handle.
        val factory = factories[gameType]
        AppMethodBeat.o(90632)
        return factory
    }
}
