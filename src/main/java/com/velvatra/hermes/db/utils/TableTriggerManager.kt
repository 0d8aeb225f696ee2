/*
 * Keeps one shared manager that holds lists of triggers and volatile state flags. Each setter
 * stores its flag and then runs every trigger in one list while holding that list's lock, so
 * triggers fire on each call even if the flag did not change. Callers reach the manager through
 * getInstance. Release resets all flags, which fires the lists again, then clears the shared
 * instance so the next getInstance builds a new one.
 */
package com.velvatra.hermes.db.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class TableTriggerManager {

    private val tag = "HERMES_DB"

    /**
     * Each list is also its own lock, so iteration in a setter excludes any other code that locks
     * the same list.
     */
    private val createdTriggers: MutableList<TableTrigger> = mutableListOf()

    private val resumedTriggers: MutableList<TableTrigger> = mutableListOf()

    private val startedTriggers: MutableList<TableTrigger> = mutableListOf()

    private val stoppedTriggers: MutableList<TableTrigger> = mutableListOf()

    private val pendingTriggers: MutableList<TableTrigger> = mutableListOf()

    @Volatile
    private var createdFlag: Boolean = false

    @Volatile
    private var resumedFlag: Boolean = false

    @Volatile
    private var startedFlag: Boolean = false

    @Volatile
    private var stoppedFlag: Boolean = false

    @Volatile
    private var pausedFlag: Boolean = false

    /**
     * Works on the companion's shared instance rather than on this receiver, and does nothing when
     * there is none. Otherwise all five setters run with false before the instance is cleared.
     */
    fun release() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15485, 15).isSupported) {
            return
        }
        AppMethodBeat.i(72902);
        instance?.let {
            it.setCreated(false)
            it.setResumed(false)
            it.setStarted(false)
            it.setStopped(false)
            it.setPaused(false)
            instance = null
        }
        AppMethodBeat.o(72902);
    }

    fun setPaused(flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(flag), this, false, 15485, 4).isSupported) {
            return
        }
        AppMethodBeat.i(72836);
        if (pausedFlag != flag) {
            pausedFlag = flag
        }
        synchronized(stoppedTriggers) {
            stoppedTriggers.forEach(TableTrigger::onTrigger)
        }
        AppMethodBeat.o(72836);
    }

    fun setStopped(flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(flag), this, false, 15485, 3).isSupported) {
            return
        }
        AppMethodBeat.i(72832);
        if (stoppedFlag != flag) {
            stoppedFlag = flag
        }
        synchronized(stoppedTriggers) {
            stoppedTriggers.forEach(TableTrigger::onTrigger)
        }
        AppMethodBeat.o(72832);
    }

    fun setStarted(flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(flag), this, false, 15485, 2).isSupported) {
            return
        }
        AppMethodBeat.i(72821);
        if (startedFlag != flag) {
            startedFlag = flag
        }
        synchronized(startedTriggers) {
            startedTriggers.forEach(TableTrigger::onTrigger)
        }
        AppMethodBeat.o(72821);
    }

    fun setResumed(flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(flag), this, false, 15485, 1).isSupported) {
            return
        }
        AppMethodBeat.i(72816);
        if (resumedFlag != flag) {
            resumedFlag = flag
        }
        synchronized(resumedTriggers) {
            resumedTriggers.forEach(TableTrigger::onTrigger)
        }
        AppMethodBeat.o(72816);
    }

    fun setCreated(flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(flag), this, false, 15485, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72812);
        // Only the write is skipped when the value is unchanged, so calling setCreated(true) twice
        // still runs the created triggers twice.
        if (createdFlag != flag) {
            createdFlag = flag
        }
        // The list stays locked while the callbacks run, so a trigger that blocks also blocks any
        // other thread that locks createdTriggers.
        synchronized(createdTriggers) {
            createdTriggers.forEach(TableTrigger::onTrigger)
        }
        AppMethodBeat.o(72812);
    }
    companion object {

        @Volatile
        private var instance: TableTriggerManager? = null

        /**
         * Unless the dispatcher supplies a manager, double-checked locking creates the singleton
         * at most once. The volatile field makes the fully built object visible to threads that
         * skip the lock.
         */
        fun getInstance(): TableTriggerManager {
            val proxy: PatchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15484, 0)
            if (proxy.isSupported) {
                return proxy.result as TableTriggerManager
            }
            AppMethodBeat.i(72800);
            if (instance == null) {
                synchronized(TableTriggerManager::class) {
                    if (instance == null) {
                        instance = TableTriggerManager()
                    }
                }
            }
            return instance!!.also {
                AppMethodBeat.o(72800);
            }
        }
    }
}
