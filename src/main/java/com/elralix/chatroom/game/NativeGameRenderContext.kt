/*
 * Wraps the sona render context, builds GameInfo from its game id and code, and can carry an
 * optional private game context.
 */
package com.elralix.chatroom.game

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.game.GameRender
import com.velvatra.sona.plugin.entity.GameInfo

class NativeGameRenderContext(val renderContext: GameRender.RenderContext) {
    /**
     * This class never assigns it, so it stays null until set from outside.
     */
    var privateGameContext: PrivateGameContext? = null

    /** The game this context renders, as the sona game entity. */
    val gameInfo: GameInfo
        get() = GameInfo(renderContext.gameId, renderContext.gameCode)

    init {
        AppMethodBeat.i(10413)
        AppMethodBeat.o(10413)
    }

    open class PrivateGameContext {

    }

}
