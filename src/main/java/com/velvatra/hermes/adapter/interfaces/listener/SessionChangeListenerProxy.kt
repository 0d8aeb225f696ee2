/*
 * Adapts session events from the messaging layer for an HISessionChangeListener, either calling it
 * on the caller's thread or posting each call to a Handler built on the given looper. Loaded and
 * info-changed sessions are first cast to HMSession and get their extInfo from parseExt, which
 * uses Gson to turn the ext string into a dataClass instance when dataClass is given. Those two
 * events are dropped when the session has no imSessionInfo. All other events pass through
 * unchanged, and every overriding method first asks PatchDispatcher and returns early if it
 * reports the call as supported.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMSession
import com.velvatra.hermes.sdk.services.interfaces.HISessionChangeListener
import com.velvatra.imservice.sdk.RecentContact

class SessionChangeListenerProxy(val listener: HISessionChangeListener,
                                 lopper: Looper?,val dataClass : Class<*>?
): HISessionChangeListener {
    /**
     * When this is null, listener calls run synchronously on whichever thread delivered the event.
     * It is set in init from lopper.
     */
    var handler: Handler? = null

    init {
        AppMethodBeat.i(57518)
        // A Handler is created only for a non-null looper, so passing null keeps delivery on the
        // calling thread.
        handler = if (lopper != null) Handler(lopper) else null
        AppMethodBeat.o(57518)
    }

    override fun onSessionsLoaded(session: RecentContact) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(session),this,false,15049,3).isSupported)return
        AppMethodBeat.i(57508)
        // The cast requires the incoming RecentContact to be an HMSession, and any other
        // implementation throws ClassCastException here.
        val hmSession = session as HMSession
        val imSessionInfo = hmSession.session.imSessionInfo
        // extInfo is written on the calling thread before anything is posted, so the listener
        // always sees it already parsed.
        if (imSessionInfo != null){
            hmSession.extInfo = parseExt(imSessionInfo.ext)
        }else {
            // Without imSessionInfo the event is dropped and the listener is not told.
            // AppMethodBeat.o is still called so that the i/o pair stays balanced.
            AppMethodBeat.o(57508)
            return
        }

        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    // Inside the runnable, this refers to the anonymous Runnable rather than the
                    // proxy, so the dispatcher sees a different receiver than in the outer method.
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15045,0).isSupported)return
                    AppMethodBeat.i(57489)
                    listener.onSessionsLoaded(hmSession)
                    AppMethodBeat.o(57489)
                }
            })
        } else {
            listener.onSessionsLoaded(hmSession)
        }
        AppMethodBeat.o(57508)
    }

    // Deserializes the ext JSON into dataClass when one is given, else returns the raw string
    fun parseExt(ext: String?) : Any? {
        // If the dispatcher supports the call, its result is returned in place of any parsed
        // value.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(ext),this,false,15049,9)
        if (result.isSupported) return result.result
        AppMethodBeat.i(57515)
        var extInfo : Any? = ext
        // Example: with dataClass null, an ext of {"a":1} comes back as that same string. A null
        // ext yields null whether or not dataClass is set. Malformed JSON makes Gson throw, and
        // the exception propagates out of onSessionsLoaded or onSessionInfoChanged.
        if (dataClass != null) {
            extInfo = Gson().fromJson(ext,dataClass)
        }
        AppMethodBeat.o(57515)
        return extInfo
    }

    /**
     * This event is passed straight through, with no cast, no ext parsing and no imSessionInfo
     * check, so every updated session reaches the listener.
     */
    override fun onSessionUpdated(session: RecentContact) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(session),this,false,15049,5).isSupported)return
        AppMethodBeat.i(57511)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15041,0).isSupported)return
                    AppMethodBeat.i(57481)
                    listener.onSessionUpdated(session)
                    AppMethodBeat.o(57481)
                }
            })
        } else {
            listener.onSessionUpdated(session)
        }
        AppMethodBeat.o(57511)
    }

    /**
     * Follows the same steps as onSessionsLoaded: cast the session, parse ext into extInfo, drop
     * the event if imSessionInfo is missing, then deliver it.
     */
    override fun onSessionInfoChanged(sessionInfo: RecentContact) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionInfo),this,false,15049,8).isSupported)return
        AppMethodBeat.i(57514)
        val session = sessionInfo as HMSession
        val imSessionInfo = session.session.imSessionInfo
        if (imSessionInfo != null){
            session.extInfo = parseExt(imSessionInfo.ext)
        }else {
            AppMethodBeat.o(57514)
            return
        }
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15044,0).isSupported)return
                    AppMethodBeat.i(57488)
                    // sessionInfo and session are the same object, so the listener gets the
                    // instance whose extInfo was just set.
                    listener.onSessionInfoChanged(sessionInfo)
                    AppMethodBeat.o(57488)
                }
            })
        } else {
            listener.onSessionInfoChanged(sessionInfo)
        }
        AppMethodBeat.o(57514)
    }

    /**
     * sessionIds arrives as an array and is forwarded with the spread operator, which in Kotlin
     * copies it into a new vararg array for the listener.
     */
    override fun onSessionsRemoved(vararg sessionIds: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionIds),this,false,15049,1).isSupported)return
        AppMethodBeat.i(57506)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15046,0).isSupported)return
                    AppMethodBeat.i(57493)
                    listener.onSessionsRemoved(*sessionIds)
                    AppMethodBeat.o(57493)
                }
            })
        } else {
            listener.onSessionsRemoved(*sessionIds)
        }

        AppMethodBeat.o(57506)
    }

    override fun onSessionAdded(session: RecentContact) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(session),this,false,15049,6).isSupported)return
        AppMethodBeat.i(57512)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15043,0).isSupported)return
                    AppMethodBeat.i(57486)
                    listener.onSessionAdded(session)
                    AppMethodBeat.o(57486)
                }
            })
        } else {
            listener.onSessionAdded(session)
        }
        AppMethodBeat.o(57512)
    }

    /**
     * The sessions list is handed over as the same object, so when a handler is set the listener
     * reads it at the time the runnable runs.
     */
    override fun onSessionsQueried(flag: Boolean, sessions: List<RecentContact>?, extra: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(flag,sessions,extra),this,false,15049,2).isSupported)return

        AppMethodBeat.i(57507)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15048,0).isSupported)return
                    AppMethodBeat.i(57499)
                    listener.onSessionsQueried(flag,sessions, extra)
                    AppMethodBeat.o(57499)
                }
            })
        } else {
            listener.onSessionsQueried(flag,sessions, extra)
        }
        AppMethodBeat.o(57507)
    }

    /**
     * status is boxed into the dispatcher's argument array, while the listener receives the
     * primitive value unchanged.
     */
    override fun onSessionMsgStatusChanged(sessionId: String, msgId: String, status: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionId,msgId,status),this,false,15049,7).isSupported)return
        AppMethodBeat.i(57513)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15042,0).isSupported)return
                    AppMethodBeat.i(57484)
                    listener.onSessionMsgStatusChanged(sessionId,msgId, status)
                    AppMethodBeat.o(57484)
                }
            })
        } else {
            listener.onSessionMsgStatusChanged(sessionId,msgId, status)
        }
        AppMethodBeat.o(57513)
    }

    override fun onSessionRefreshed(sessionInfo: RecentContact) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionInfo),this,false,15049,0).isSupported)return
        AppMethodBeat.i(57505)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15047,0).isSupported)return
                    AppMethodBeat.i(57496)
                    listener.onSessionRefreshed(sessionInfo)
                    AppMethodBeat.o(57496)
                }
            })
        } else {
            listener.onSessionRefreshed(sessionInfo)
        }
        AppMethodBeat.o(57505)
    }

    /**
     * As with the other pass-through events, a non-null handler means this method returns before
     * the listener has run.
     */
    override fun onSessionDeleted(sessionId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(sessionId),this,false,15049,4).isSupported)return
        AppMethodBeat.i(57509)
        if (handler != null) {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(),this,false,15040,0).isSupported)return
                    AppMethodBeat.i(57479)
                    listener.onSessionDeleted(sessionId)
                    AppMethodBeat.o(57479)
                }
            })
        } else {
            listener.onSessionDeleted(sessionId)
        }
        AppMethodBeat.o(57509)
    }
}
