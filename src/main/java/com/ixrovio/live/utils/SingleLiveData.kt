/*
 * A MutableLiveData that delivers each setValue to observers at most once, so a stored value is
 * not replayed when an observer subscribes or restarts. setValue raises the shared pending flag
 * before handing the value to LiveData. Each observer passed to observe is wrapped so that it
 * forwards a change only if it can atomically clear that flag. Because all wrappers share one
 * flag, when several observers are registered only the first one notified receives a given value.
 */
package com.ixrovio.live.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveData<T> : MutableLiveData<T>() {
    /**
     * Set to true by setValue and cleared by the first wrapped observer that forwards the value.
     */
    private val pending: AtomicBoolean

    init {
        AppMethodBeat.i(103780)
        pending = AtomicBoolean(false)
        AppMethodBeat.o(103780)
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(owner, observer), this, false, 7510, 0).isSupported) {
            return
        }
        AppMethodBeat.i(103777)
        super.observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 7509, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(103776)
                // 每次 setValue 之后只通知一次
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
                AppMethodBeat.o(103776)
            }
        })
        AppMethodBeat.o(103777)

    }

    @MainThread
    override fun setValue(value: T?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 7510, 1).isSupported) {
            return
        }
        AppMethodBeat.i(103778)
        // Must be set before super.setValue, because the super call notifies active observers
        // right away and they read this flag.
        pending.set(true)
        super.setValue(value)
        AppMethodBeat.o(103778)
    }

    @MainThread
    fun clear() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 7510, 2).isSupported) {
            return
        }
        AppMethodBeat.i(103779)
        // Goes through the overridden setValue, so null is delivered once to an observer as a real
        // value. Observers must accept null.
        value = null
        AppMethodBeat.o(103779)
    }
}
