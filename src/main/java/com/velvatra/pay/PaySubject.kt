/*
 * Keeps two registries of payment listeners, one for pay state results and one for account balance
 * updates, and passes each notification to every listener registered for that kind. LinkedHashSets
 * hold the listeners, so a listener added twice is stored once and callbacks run in registration
 * order. Each set is locked on itself for adds, removes and notification, so callbacks run while
 * that set's lock is held and other threads changing the set wait. One shared instance is built
 * lazily through the companion. The instance methods and the instance getter first consult
 * PatchDispatcher and return early when it reports the call as supported.
 */
package com.velvatra.pay

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayStateObserver

class PaySubject : Subject {

    /**
     * Insertion-ordered and free of duplicates, and guarded by locking on the set itself.
     */
    private val stateObservers = LinkedHashSet<PayStateObserver>()
    private val balanceObservers = LinkedHashSet<BalanceObserver>()

    /**
     * Delivers payResult to each state listener in registration order under the set's lock. A
     * listener should not add or remove state listeners from inside onReceiver, because the same
     * thread already holds the lock and the set is mid-iteration.
     */
    fun notifyPayState(payResult: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(payResult), this, false, 11178, 4).isSupported) {
            return
        }
        // The try/finally keeps the exit marker paired with the entry marker even when a listener
        // throws.
        AppMethodBeat.i(32448)
        try {
            synchronized(stateObservers) {
                for (payStateObserver in stateObservers) {
                    payStateObserver.onReceiver(payResult)
                }
            }
        } finally {
            AppMethodBeat.o(32448)
        }
    }

    /**
     * Same fan-out as notifyPayState, but for balance listeners and under the balance set's lock.
     */
    fun notifyBalanceUpdate(accountBalance: AccountBalance) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(accountBalance), this, false, 11178, 5).isSupported) {
            return
        }
        AppMethodBeat.i(32450)
        try {
            synchronized(balanceObservers) {
                for (balanceObserver in balanceObservers) {
                    balanceObserver.onUpdateBalance(accountBalance)
                }
            }
        } finally {
            AppMethodBeat.o(32450)
        }
    }

    /**
     * Adding a listener that is already present leaves the set unchanged, so that listener is
     * still called once per notification.
     */
    fun addPayStateObserver(observer: PayStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 11178, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32440)
        try {
            synchronized(stateObservers) {
                stateObservers.add(observer)
            }
        } finally {
            AppMethodBeat.o(32440)
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    fun removePayStateObserver(observer: PayStateObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 11178, 1).isSupported) {
            return
        }
        AppMethodBeat.i(32442)
        try {
            synchronized(stateObservers) {
                stateObservers.remove(observer)
            }
        } finally {
            AppMethodBeat.o(32442)
        }
    }

    fun addBalanceObserver(observer: BalanceObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 11178, 2).isSupported) {
            return
        }
        AppMethodBeat.i(32444)
        try {
            synchronized(balanceObservers) {
                balanceObservers.add(observer)
            }
        } finally {
            AppMethodBeat.o(32444)
        }
    }

    fun removeBalanceObserver(observer: BalanceObserver) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 11178, 3).isSupported) {
            return
        }
        AppMethodBeat.i(32446)
        try {
            synchronized(balanceObservers) {
                balanceObservers.remove(observer)
            }
        } finally {
            AppMethodBeat.o(32446)
        }
    }

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads share one PaySubject.
         * When the dispatch reports supported, its result is cached in place of a new PaySubject.
         */
        private val instanceDelegate = lazy {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11176, 0)
            if (result.isSupported) {
                result.result as PaySubject
            } else {
                AppMethodBeat.i(32430)
                val subject = PaySubject()
                AppMethodBeat.o(32430)
                subject
            }
        }

        /**
         * Every read goes through PatchDispatcher first, so a supported dispatch can return an
         * object other than the cached lazy value.
         */
        val instance: PaySubject
            get() {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11177, 0)
                if (result.isSupported) {
                    return result.result as PaySubject
                }
                AppMethodBeat.i(32435)
                val value = instanceDelegate.value
                AppMethodBeat.o(32435)
                return value
            }

        /**
         * The shared instance, created on first use.
         */
        @JvmStatic
        fun getInstanceLazy(): PaySubject = instance
    }

}
