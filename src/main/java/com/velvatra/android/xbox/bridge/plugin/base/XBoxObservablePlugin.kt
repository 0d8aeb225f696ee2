/*
 * Adds to the base plugin a set of observers that subclasses notify from their event handlers. The
 * set is built lazily on first use as a LinkedHashSet, so observers are called in the order they
 * were added, and adding the same observer twice has no effect. forEachObserver runs a block on
 * each observer and catches and logs any Exception, so one failing observer does not stop the
 * rest.
 */
package com.velvatra.android.xbox.bridge.plugin.base

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.xbox.bridge.observer.XBoxObservable
import com.velvatra.android.xbox.bridge.observer.XBoxObserver
import com.velvatra.android.xbox.utils.XBoxLogger
import com.velvatra.avenger.base.PatchDispatcher

abstract class XBoxObservablePlugin<T : XBoxObserver> : XBoxAbstractPlugin(), XBoxObservable<T> {

    /**
     * When the dispatch is supported, its result is cast unchecked and used as the set instead of
     * a new LinkedHashSet.
     */
    private val observers: Lazy<MutableSet<T>> = lazy {
        AppMethodBeat.i(1121)
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8298, 0)
        val result = if (patchResult.isSupported) {
            patchResult.result as MutableSet<T>
        } else {
            AppMethodBeat.i(1123)
            val linkedHashSet = LinkedHashSet<T>()
            AppMethodBeat.o(1123)
            linkedHashSet
        }
        AppMethodBeat.o(1121)
        result
    }

    fun forEachObserver(block: (T) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(block), this, false, 8299, 3).isSupported) return
        getObservers().forEach {
            try {
                block.invoke(it)
            } catch (e: Exception) {
                e.printStackTrace()
                XBoxLogger.log("each-observer: $it ${e.message}")
            }
        }
    }

    /**
     * Every read and add goes through here, so a supported dispatch can hand back a different set
     * on each call instead of the lazy one.
     */
    fun getObservers(): MutableSet<T> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8299, 0)
        return if (patchResult.isSupported) {
            patchResult.result as MutableSet<T>
        } else {
            observers.value
        }
    }

    override fun addObserver(observer: T) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(observer), this, false, 8299, 1).isSupported) return
		getObservers().add(observer)
    }
}
