/*
 * Receives every notification from NotificationCenter and fans it out to the registered actions,
 * and each action filters by its own type. Registration happens in init, so the object must be
 * touched once before notifications can reach it. Both paths synchronize on actions, so an add
 * waits for a running fan-out to finish.
 */
package com.velvatra.hermes.adapter.notification

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.channel.notification.INotificationObserver
import com.velvatra.hermes.channel.notification.NotificationCenter

/**
 * 通知事件分发
 */
object NotificationManager : INotificationObserver {

    val actions: MutableList<INotificationAction> = ArrayList()

    init {
        AppMethodBeat.i(58862)
        NotificationCenter.addObserver(this)
        AppMethodBeat.o(58862)
    }

    override fun onNotification(type: String, body: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, body), this, false, 15162, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58857)
        try {
            synchronized(actions) {
                actions.forEach {
                    // Only NotificationAction subclasses are dispatched; other INotificationAction
                    // objects can be added but are never called.
                    if (it is NotificationAction<*>) {
                        it.dispatch(type, body)
                    }
                }
            }
        } finally {
            AppMethodBeat.o(58857)
        }
    }

    fun addAction(action: INotificationAction) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(action), this, false, 15162, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58851)
        try {
            synchronized(actions) {
                if (!actions.contains(action)) {
                    actions.add(action)
                }
            }
        } finally {
            AppMethodBeat.o(58851)
        }
    }

}
