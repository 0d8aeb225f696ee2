/*
 * Keeps one process-wide list of RequestCallback listeners and passes contact-change events from
 * the IM service's contact manager on to them. The first addListener call triggers start, which
 * registers a single ContactChangeListener, and the started flag stops later calls from
 * registering another. A recent-contact change reaches each listener through onSuccess. A session
 * change calls notifyResult with code 99 once per listener for each session id. Removing or
 * clearing listeners only edits the list, and the registered SDK listener stays in place.
 */
package com.ixrovio.im.helper

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.sdk.ContactChangeListener
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.imservice.sdk.RequestCallback
import java.util.LinkedList

object SessionChangeManager {
    /**
     * Both SDK callbacks read this list when an event arrives, so adding or removing a listener
     * takes effect from the next event.
     */
    val listeners = LinkedList<RequestCallback<RecentContact>>()

    private var started = false

    fun clearListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9722, 3).isSupported) return
        AppMethodBeat.i(18186)

        // started is not reset here, so later addListener calls get events without registering a
        // second SDK listener.
        listeners.clear()

        AppMethodBeat.o(18186)
    }

    fun addListener(recentSessionListener: RequestCallback<RecentContact>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recentSessionListener), this, false, 9722, 0).isSupported) return
        AppMethodBeat.i(18179)

        listeners.add(recentSessionListener)
        start()

        AppMethodBeat.o(18179)
    }

    fun start() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9722, 2).isSupported) return
        // This guard makes start run its body only once. Without it, each addListener would
        // register another SDK listener and every event would be delivered more than once.
        if (started) return
        started = true
        AppMethodBeat.i(18185)

        IMService.getInstance().contactManager.addContactChangeListener(object : ContactChangeListener {
            override fun onSessionsChanged(vararg sessionIds: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionIds), this, false, 9721, 1).isSupported) return
                AppMethodBeat.i(18173)

                listeners.forEach {
                    sessionIds.forEach { contact->
                        it.notifyResult(99, contact)
                    }
                }

                AppMethodBeat.o(18173)
            }

            override fun onRecentContactChanged(contact: RecentContact) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(contact), this, false, 9721, 0).isSupported) return
                AppMethodBeat.i(18170)

                for (l in listeners) {
                    l.onSuccess(contact)
                }

                AppMethodBeat.o(18170)
            }
        })

        AppMethodBeat.o(18185)
    }

    fun removeListener(recentSessionListener: RequestCallback<RecentContact>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(recentSessionListener), this, false, 9722, 1).isSupported) return
        AppMethodBeat.i(18182)

        listeners.remove(recentSessionListener)

        AppMethodBeat.o(18182)
    }
}
