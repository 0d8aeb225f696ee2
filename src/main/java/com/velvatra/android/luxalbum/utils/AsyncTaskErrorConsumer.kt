/*
 * Adapts a Throwable callback to an RxJava Consumer<Any>, so that accept casts each value to
 * Throwable and hands it to handleError, which invokes callback unless the dispatcher check
 * returns first.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer

internal class AsyncTaskErrorConsumer : Consumer<Any> {
    lateinit var callback: (Throwable) -> Unit

    private fun handleError(e: Throwable) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 14785, 0).isSupported) return
        AppMethodBeat.i(11328)
        callback.invoke(e)
        AppMethodBeat.o(11328)
    }

    override fun accept(value: Any) {
        AppMethodBeat.i(11327)
        // A value that is not a Throwable makes this cast throw ClassCastException before callback
        // runs.
        handleError(value as Throwable)
        AppMethodBeat.o(11327)
    }
}
