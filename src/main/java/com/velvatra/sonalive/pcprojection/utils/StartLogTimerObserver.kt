/*
 * An RxJava Observer that stores its subscription in PCProjectionTestUtils.logDisposable and
 * forwards each emitted value to onTick, which calls the empty logTick hook. Errors and completion
 * are not acted on.
 */
package com.velvatra.sonalive.pcprojection.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class StartLogTimerObserver : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(d), this, false, 10877, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(90031);
        // The field is shared through the companion object, so a later subscription overwrites an
        // earlier one.
        PCProjectionTestUtils.logDisposable = d
        AppMethodBeat.o(90031);
    }

    override fun onNext(t: Any) {
        AppMethodBeat.i(90036);
        // Every item must be a Number, otherwise this cast throws ClassCastException. Unlike the
        // other callbacks, onNext does no PatchDispatcher check of its own.
        onTick((t as Number).toLong())
        AppMethodBeat.o(90036);
    }

    override fun onError(e: Throwable) {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(e), this, false, 10877, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(90039);

        AppMethodBeat.o(90039);
    }

    override fun onComplete() {
    }

    fun onTick(time: Long) {
        var patchResult = PatchDispatcher.dispatch(arrayOf<Any>(time), this, false, 10877, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(90033);
        PCProjectionTestUtils.logTick()
        AppMethodBeat.o(90033);
    }

}
