/*
 * Resolves invokers and observables by class through registered fetcher functions, which run again
 * on every lookup instead of caching a result.
 */
package com.velvatra.android.xbox.bridge.helper

import com.velvatra.android.xbox.bridge.invoker.XBoxInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxObservable
import com.velvatra.android.xbox.bridge.observer.XBoxObserver
import java.util.concurrent.ConcurrentHashMap

class XBoxBridgeHelper : GameBridgeHelper {

    private val invokerFetchers: ConcurrentHashMap<Class<*>, () -> Any?> = ConcurrentHashMap()
    /**
     * Keys are the class objects, and ConcurrentHashMap lets registration and lookup happen from
     * different threads.
     */
    private val observableFetchers: ConcurrentHashMap<Class<*>, () -> XBoxObservable<*>?> = ConcurrentHashMap()

    override fun <I : XBoxInvoker> getInvoker(clz: Class<I>): I? {
        // Returns null when no fetcher is registered for clz or when the fetcher itself returns
        // null.
        return (invokerFetchers[clz]?.invoke() as? I)
    }

    override fun <T : XBoxObserver> getObservable(clz: Class<T>): XBoxObservable<T>? {
        return (observableFetchers[clz]?.invoke() as? XBoxObservable<T>)
    }

    public fun <T : XBoxInvoker> registerInvokerFetcher(clz: Class<T>, fetcher: () -> T?) {
        // A second registration for the same class replaces the earlier fetcher.
        invokerFetchers[clz] = fetcher
    }

    public fun <T : XBoxObserver> registerObservableFetcher(clz: Class<T>, fetcher: () -> XBoxObservable<T>?) {
        observableFetchers[clz] = fetcher
    }

    public fun clearFetchers() {
        invokerFetchers.clear()
        observableFetchers.clear()
    }
}
