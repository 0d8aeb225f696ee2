/*
 * A game renderer that also consumes chat-room messages and forwards both roles to a concrete
 * renderer chosen per game. render with a context picks that renderer, and the one-argument render
 * tears it down. Messages travel from onMessage to dispatch, then to canHandle and handle, all on
 * the current renderer. With no current renderer, isReady and canHandle return false and messages
 * are ignored.
 */
package com.elralix.chatroom.game

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.game.guess.GuessGameRender
import com.elralix.chatroom.game.h5.H5GameRender
import com.elralix.chatroom.main.IMChannel
import com.velvatra.imservice.attchment.MsgAttachment
import com.velvatra.sona.component.game.GameRender

open class NativeGameRender : IMChannel.MessageConsumer<MsgAttachment>, GameRender {

    private var currentRender: NativeGameRender? = null

    private val handler = Handler(Looper.getMainLooper())

    init {
        AppMethodBeat.i(10412)
        AppMethodBeat.o(10412)
    }

    /**
     * 是否支持该类型游戏渲染
     */
    override fun supportsGame(gameCode: String): Boolean {
        AppMethodBeat.i(10404)
        AppMethodBeat.o(10404)
        // Every game code is accepted.
        return true
    }

    override fun onMessage(payload: MsgAttachment) {
        AppMethodBeat.i(10410)
        dispatch(payload)
        AppMethodBeat.o(10410)
    }

    /**
     * 渲染
     */
    override fun render(surface: ViewGroup, renderContext: GameRender.RenderContext) {
        AppMethodBeat.i(10405)
        // For example, gameCode "GUESS" gets GuessGameRender; "FOO" or any other code gets
        // H5GameRender. Calling this again replaces the previous renderer without tearing it down.
        currentRender = if (renderContext.gameCode == "GUESS") {
            GuessGameRender()
        } else {
            H5GameRender()
        }
        currentRender?.render(surface, renderContext)
        AppMethodBeat.o(10405)
    }

    /**
     * 销毁
     */
    override fun render(surface: ViewGroup) {
        AppMethodBeat.i(10406)
        currentRender?.render(surface)
        // Clearing the renderer and removing every pending posted runnable stops queued work from
        // reaching the torn-down game.
        currentRender = null
        handler.removeCallbacksAndMessages(null)
        AppMethodBeat.o(10406)
    }

    override fun isReady(): Boolean {
        AppMethodBeat.i(10407)
        val isLogin = currentRender?.isReady() ?: false
        AppMethodBeat.o(10407)
        return isLogin
    }

    open fun canHandle(msg: MsgAttachment): Boolean {
        AppMethodBeat.i(10408)
        val canHandle = currentRender?.canHandle(msg) ?: false
        AppMethodBeat.o(10408)
        return canHandle
    }

    open fun handle(msg: MsgAttachment) {
        AppMethodBeat.i(10409)
        currentRender?.handle(msg)
        AppMethodBeat.o(10409)
    }


    /**
     * A message reaches handle only when canHandle returns true.
     */
    open fun dispatch(msg: MsgAttachment) {
        AppMethodBeat.i(10409)
        if (canHandle(msg)) {
            handle(msg)
        }
        AppMethodBeat.o(10409)
    }

    /**
     * Runs the runnable later on the main thread; anything still queued is dropped by the
     * one-argument render.
     */
    fun post(runnable: Runnable) {
        AppMethodBeat.i(10411)
        handler.post(runnable)
        AppMethodBeat.o(10411)
    }


}
