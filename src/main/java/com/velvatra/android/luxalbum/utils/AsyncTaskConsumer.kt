/*
 * Adapts a Kotlin callback to an RxJava Consumer, so that accept passes each value to callback
 * unless the dispatcher check returns first.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer

internal class AsyncTaskConsumer<T> : Consumer<T> {
    /**
     * This must be assigned before accept runs, because an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: (T) -> Unit

    override fun accept(value: T) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 14784, 0).isSupported) return
        AppMethodBeat.i(11325)
        callback.invoke(value)
        AppMethodBeat.o(11325)
    }
}
