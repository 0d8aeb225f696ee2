/*
 * A composite board that holds child boards and Rx subscriptions. render and release are passed on
 * to each child in insertion order. A broadcast climbs the parent chain to the top container and
 * then goes only to that container's own children.
 */
package com.elralix.chatroom.game

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class NativeGameBoardContainer(nativeGameRenderContext: NativeGameRenderContext, var parent: NativeGameBoardContainer? = null) : NativeGameBoard(nativeGameRenderContext) {

    private val boards = mutableListOf<NativeGameBoard>()

    private val disposables = CompositeDisposable()

    init {
        AppMethodBeat.i(10399)
        AppMethodBeat.o(10399)
    }

    fun addDisposable(subscription: Disposable) {
        AppMethodBeat.i(10394)
        disposables.add(subscription)
        AppMethodBeat.o(10394)
    }

    fun addBoard(nativeGameBoard: NativeGameBoard) {
        AppMethodBeat.i(10395)
        boards.add(nativeGameBoard)
        AppMethodBeat.o(10395)
    }

    fun broadcastMessage(type: NativeGameBoardMessageType, payload: Any?) {
        AppMethodBeat.i(10396)
        // With a parent set, the message goes up and is not delivered to this container's children
        // directly. The let branch runs only when parent is null.
        parent?.broadcastMessage(type, payload) ?: let {
            boards.forEach { it.onMessage(type, payload) }
        }
        AppMethodBeat.o(10396)
    }

    override fun render(root: ViewGroup) {
        AppMethodBeat.i(10397)
        boards.forEach { it.render(root) }
        AppMethodBeat.o(10397)
    }

    override fun release() {
        AppMethodBeat.i(10398)
        // Children are released before the subscriptions are cleared and the list is emptied.
        // clear() disposes the subscriptions, but the container can still take new ones.
        boards.forEach { it.release() }
        disposables.clear()
        boards.clear()
        AppMethodBeat.o(10398)
    }
}
