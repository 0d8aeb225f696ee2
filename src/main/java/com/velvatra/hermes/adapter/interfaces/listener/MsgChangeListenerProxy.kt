/*
 * Relays message change events to a wrapped listener, on the thread of a given Looper when one is
 * passed and on the calling thread otherwise. Each of the seven overrides follows the same path: a
 * PatchDispatcher check that can end the call, then either a posted Runnable or a direct call with
 * the same arguments. Runnables posted to one Handler run in the order they were posted, so a
 * message that is added and then marked sent reaches the listener in that order. The Handler,
 * built once in the constructor, is the only shared state.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.sdk.services.interfaces.HIMsgChangeListener
import com.velvatra.imservice.IMessage

class MsgChangeListenerProxy(
    val listener: HIMsgChangeListener,
    lopper: Looper?
) :
    HIMsgChangeListener {
    /**
     * This is null when no Looper was given; every override reads it once into a local and then
     * branches on that local.
     */
    private var handler: Handler? = null

    init {
        AppMethodBeat.i(57409)
        // Handler(lopper) binds every later post to that Looper's thread.
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57409)
    }

    override fun onMessageRead(time: Long) {
        // The dispatch array holds the method's arguments; when its result reports isSupported,
        // the override returns and the listener gets nothing.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(time), this, false, 15031, 3).isSupported) {
            return
        }
        AppMethodBeat.i(57382)
        val handler = this.handler
        if (handler != null) {
            // Inside the Runnable, this refers to the anonymous Runnable rather than the proxy, so
            // the inner dispatch receives that object and an empty argument array.
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15029, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57331)
                    listener.onMessageRead(time)
                    AppMethodBeat.o(57331)
                }
            })
        } else {
            listener.onMessageRead(time)
        }
        AppMethodBeat.o(57382)
    }

    override fun onMessagesReceived(messageList: List<IMessage>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messageList), this, false, 15031, 6).isSupported) {
            return
        }
        AppMethodBeat.i(57402)
        val handler = this.handler
        if (handler != null) {
            // Because of posting, a burst of received batches reaches the listener one Runnable at
            // a time, in arrival order, after this method returns.
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15024, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57263)
                    listener.onMessagesReceived(messageList)
                    AppMethodBeat.o(57263)
                }
            })
        } else {
            listener.onMessagesReceived(messageList)
        }
        AppMethodBeat.o(57402)
    }

    /**
     * Unlike in onMessagesReceived, messageList may be null here, and null is forwarded as is on
     * both paths.
     */
    override fun onMessagesRefreshed(messageList: List<IMessage>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messageList), this, false, 15031, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57373)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15028, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57325)
                    listener.onMessagesRefreshed(messageList)
                    AppMethodBeat.o(57325)
                }
            })
        } else {
            listener.onMessagesRefreshed(messageList)
        }
        AppMethodBeat.o(57373)
    }

    override fun onMessageAdded(message: IMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 15031, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57370)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15027, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57317)
                    // The Runnable holds the message reference until it runs, so the listener sees
                    // any changes made to the message in between.
                    listener.onMessageAdded(message)
                    AppMethodBeat.o(57317)
                }
            })
        } else {
            listener.onMessageAdded(message)
        }
        AppMethodBeat.o(57370)
    }

    override fun onMessagesCleared() {
        // With no arguments, the dispatch array is empty, like the one in the inner Runnable.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15031, 4).isSupported) {
            return
        }
        AppMethodBeat.i(57385)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15025, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57271)
                    listener.onMessagesCleared()
                    AppMethodBeat.o(57271)
                }
            })
        } else {
            listener.onMessagesCleared()
        }
        AppMethodBeat.o(57385)
    }

    override fun onMessageSendStateChanged(messageId: String, state: Int, time: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(messageId, state, time), this, false, 15031, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57377)
        val handler = this.handler
        if (handler != null) {
            // messageId, state and time are captured together, so the listener gets one consistent
            // triple even if later calls post new states.
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15030, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57334)
                    listener.onMessageSendStateChanged(messageId, state, time)
                    AppMethodBeat.o(57334)
                }
            })
        } else {
            listener.onMessageSendStateChanged(messageId, state, time)
        }
        AppMethodBeat.o(57377)
    }

    override fun onMessagesDeleted(vararg msgIds: String) {
        // msgIds arrives as an array from the vararg and goes into the dispatch array as a single
        // element, not spread.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msgIds), this, false, 15031, 5).isSupported) {
            return
        }
        AppMethodBeat.i(57388)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 15026, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57301)
                    // The spread operator passes the ids back as varargs; a call with no ids
                    // forwards an empty set of ids.
                    listener.onMessagesDeleted(*msgIds)
                    AppMethodBeat.o(57301)
                }
            })
        } else {
            listener.onMessagesDeleted(*msgIds)
        }
        AppMethodBeat.o(57388)
    }
}
