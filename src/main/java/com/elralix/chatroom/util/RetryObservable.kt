/*
 * Wraps an Observable so that errors trigger resubscription up to a fixed number of attempts
 * before the error reaches subscribers.
 */
package com.elralix.chatroom.util

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.functions.Function

class RetryObservable<T>(private val origin: Observable<T>) {

    fun withRetry(count: Int): Observable<T> {
        AppMethodBeat.i(14929)
        // defer creates a fresh RetryWithDelay, and with it a fresh retryCount, for each
        // subscriber; without it, repeated subscriptions would share one counter.
        val workingObservable = Observable.defer { origin.retryWhen(RetryWithDelay(count)) }
        AppMethodBeat.o(14929)
        return workingObservable
    }

    // Resubscribes on error until maxRetries errors have been seen, then passes the error on
    class RetryWithDelay(private val maxRetries: Int) :
        Function<Observable<out Throwable>, Observable<Any>> {
        /**
         * Counts errors across the whole retry chain and is never reset, so one instance serves
         * one subscription.
         */
        private var retryCount: Int = 0

        override fun apply(t: Observable<out Throwable>): Observable<Any> {
            AppMethodBeat.i(14928)
            val observable = delayRetries(t)
            AppMethodBeat.o(14928)
            return observable
        }

        private fun delayRetries(t: Observable<out Throwable>): Observable<Any> {
            AppMethodBeat.i(14927)
            val retries = t.flatMap(object : Function<Throwable, Observable<Any>> {
                override fun apply(t: Throwable): Observable<Any> {
                    AppMethodBeat.i(14925)
                    val observable = nextRetryOrError(t)
                    AppMethodBeat.o(14925)
                    return observable
                }

                private fun nextRetryOrError(t: Throwable): Observable<Any> {
                    AppMethodBeat.i(14926)
                    retryCount += 1
                    val observable: Observable<Any> =
                        if (retryCount < maxRetries) Observable.just(1) else Observable.error(t)
                    AppMethodBeat.o(14926)
                    return observable
                }
            })
            AppMethodBeat.o(14927)
            return retries
        }
    }
}
