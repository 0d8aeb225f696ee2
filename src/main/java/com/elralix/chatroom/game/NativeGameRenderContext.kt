package com.elralix.chatroom.game

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.game.GameRender

class NativeGameRenderContext(val renderContext: GameRender.RenderContext) {
    var privateGameContext: PrivateGameContext? = null

    init {
        AppMethodBeat.i(10413)
        AppMethodBeat.o(10413)
    }

    /**
     * Open and empty so each game can subclass it to hang its own state on the shared context.
     */
    open class PrivateGameContext {

    }

}
