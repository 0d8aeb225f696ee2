/*
 * Connects the room's GamePlugin to a NativeGameRender and forwards game callbacks to the chat
 * room container. registerGameRender wraps the native renderer in a GameRender that delegates each
 * call. It also adds that renderer as a message consumer on imChannel2 and sets an observer that
 * turns game data into BoardMessage dispatches. unregisterGameObserver later removes only that
 * observer. isPlaying reads PlayGameModel from the driver.
 */
package com.elralix.chatroom.main

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.game.NativeGameRender
import com.velvatra.sona.component.game.GameRender
import com.velvatra.sona.plugin.GamePlugin
import com.velvatra.sona.plugin.entity.GameBusinessBean
import com.velvatra.sona.plugin.entity.GameData
import com.velvatra.sona.plugin.entity.GameEvent
import com.velvatra.sona.plugin.observer.GameObserver

class GameChannel {
    private val chatRoomDriver: ChatRoomDriver
    private val nativeGameRender: NativeGameRender

    constructor(mChatRoomDriver: ChatRoomDriver) {
        this.chatRoomDriver = mChatRoomDriver
        // One renderer per channel, and registerGameRender hands this same object to both
        // imChannel2 and the GameRender wrapper.
        nativeGameRender = NativeGameRender()
    }

    fun registerGameRender() {
        AppMethodBeat.i(11119)
        val gameRender = object : GameRender {
            override fun supportsGame(gameCode: String): Boolean {
                AppMethodBeat.i(11115)
                // The result is kept in a local so AppMethodBeat.o runs before returning, and
                // isReady does the same.
                val a = nativeGameRender.supportsGame(gameCode)
                AppMethodBeat.o(11115)
                return a
            }

            override fun render(surface: ViewGroup, renderContext: GameRender.RenderContext) {
                AppMethodBeat.i(11116)
                nativeGameRender.render(surface, renderContext)
                AppMethodBeat.o(11116)
            }

            override fun render(surface: ViewGroup) {
                AppMethodBeat.i(11117)
                nativeGameRender.render(surface)
                AppMethodBeat.o(11117)
            }

            override fun isReady(): Boolean {
                AppMethodBeat.i(11118)
                val a = nativeGameRender.isReady()
                AppMethodBeat.o(11118)
                return a
            }
        }
        // Each safe call is skipped without error when imChannel2, room or the plugin is null, so
        // some hooks can be installed while others are not.
        chatRoomDriver.imChannel2?.addMessageConsumer(nativeGameRender)
        chatRoomDriver.room?.getPlugin(GamePlugin::class.java)?.setGameRender(gameRender)
        chatRoomDriver.room?.getPlugin(GamePlugin::class.java)?.setObserver(object : GameObserver {
            override fun onGameBusiness(business: GameBusinessBean) {
                AppMethodBeat.i(11113)
                chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_BIZ, business)
                AppMethodBeat.o(11113)
            }

            override fun onGameEvent(gameEvent: GameEvent, gameData: GameData) {
                AppMethodBeat.i(11114)
                // Only these six events are forwarded, each to its own BoardMessage code with the
                // GameData payload, and any other event is dropped.
                when (gameEvent) {
                    GameEvent.GAME_TEAM_ING -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_TEAM_ING, gameData)
                    }
                    GameEvent.GAME_TEAM_END -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_TEAM_END, gameData)
                    }
                    GameEvent.GAME_START -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_GAME_START, gameData)
                    }
                    GameEvent.GAME_END -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_GAME_END, gameData)
                    }
                    GameEvent.GAME_RENDER_START -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_GAME_RENDER_START, gameData)
                    }
                    GameEvent.GAME_RENDER_END -> {
                        chatRoomDriver.container?.dispatchMessage(BoardMessage.MSG_GAME_GAME_RENDER_END, gameData)
                    }
                    else -> {
                    }
                }
                AppMethodBeat.o(11114)
            }

        })
        AppMethodBeat.o(11119)
    }

    fun unregisterGameObserver() {
        AppMethodBeat.i(11119)
        // Only the observer is cleared, while the render set on GamePlugin and the consumer on
        // imChannel2 stay registered.
        chatRoomDriver.room?.getPlugin(GamePlugin::class.java)?.setObserver(null as GameObserver?)
        AppMethodBeat.o(11119)
    }

    val isPlaying: Boolean
        get() {
            AppMethodBeat.i(11120)
            val model = chatRoomDriver.acquire(PlayGameModel::class.java)
            // && binds tighter than ||, so this is (model present, game player, gameIng) or (host,
            // model present, teamIng). For example, a host with teamIng true and gameIng false
            // gets true, a non-host player in that state gets false, and a null model always gives
            // false.
            val isPlaying = model != null && model.meIsGamePlayer && model.gameIng || chatRoomDriver.isCurrentUserHost() && model != null && model.teamIng
            AppMethodBeat.o(11120)
            return isPlaying
        }
}
