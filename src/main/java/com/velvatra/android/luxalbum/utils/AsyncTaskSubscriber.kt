/*
 * ObservableOnSubscribe that runs action once per subscription and emits its single result through
 * onNext.
 */
package com.velvatra.android.luxalbum.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class AsyncTaskSubscriber<T> : ObservableOnSubscribe<T> {
    lateinit var action: () -> T

    override fun subscribe(emitter: ObservableEmitter<T>) {
        if (PatchDispatcher.dispatch(arrayOf(emitter), this, false, 14783, 0).isSupported) return
        AppMethodBeat.i(11323)
        val result = action()
        // The !! throws NullPointerException when action returns null, and any exception from
        // action propagates out of subscribe.
        emitter.onNext(result!!)
        AppMethodBeat.o(11323)
    }
}
