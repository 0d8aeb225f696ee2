/*
 * Supplies a retry policy for a stream of Flowable errors: each error is mapped either to a timer
 * that delays the next attempt or to an error that ends the stream. The counter currentRetry
 * belongs to the instance and only grows, so one instance allows maxRetry delayed retries in total
 * across every stream it is applied to.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class RetryWithDelay constructor(
        private val maxRetry: Int = 3,
        private val delaySeconds: Long = 2L,
        private var errorCallback: ((errorMsg: String) -> Unit)? = null
): Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Counts the delays granted so far and is compared against maxRetry on each incoming error.
     */
    private var currentRetry = 0

    override public fun apply(o: Flowable<Throwable>): Publisher<*> {
        AppMethodBeat.i(90294);
        var result=
                createRetryPublisher(o)
        AppMethodBeat.o(90294);
        return result
    }

    fun createRetryPublisher(flowable: Flowable<Throwable>): Publisher<*> {
        val patch = PatchDispatcher.dispatch(arrayOf(flowable), this, false, 10900, 0)
        if (patch.isSupported) {
            return patch.result as Publisher<*>
        }
        AppMethodBeat.i(90293);
        var result=
                        flowable.flatMap(object : Function<Throwable, Publisher<*>> {
            override fun apply(throwable: Throwable): Publisher<*> {
                val retryPatch = PatchDispatcher.dispatch(arrayOf(throwable), this, false, 10899, 0)
                if (retryPatch.isSupported) {
                    return retryPatch.result as Flowable<*>
                }
                AppMethodBeat.i(90289);
                val publisher: Flowable<*>
                // The callback runs only when another retry will follow, and it gets the
                // throwable's message or "try error" when that message is null.
                if (currentRetry < maxRetry)
                    errorCallback?.invoke(throwable.message ?: "try error")
                // Under RxJava's retryWhen contract, the single item from the timer triggers a
                // resubscription and the error ends the stream. With the defaults 3 and 2, errors
                // one to three each wait two seconds, and the fourth error is re-emitted.
                if (currentRetry < maxRetry) {

                    // wait before the next retry
                    publisher = Flowable.timer(delaySeconds, TimeUnit.SECONDS)
                    currentRetry++
                } else {
                    publisher = Flowable.error<Any>(throwable)
                }
                AppMethodBeat.o(90289);
                return publisher
            }
        })
        AppMethodBeat.o(90293);
        return result;
    }

}
