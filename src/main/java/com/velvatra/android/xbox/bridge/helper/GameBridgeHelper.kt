/*
 * Lets callers look up an invoker or an observable by its class, and either lookup may return
 * null.
 */
package com.velvatra.android.xbox.bridge.helper

import com.velvatra.android.xbox.bridge.invoker.XBoxInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxObservable
import com.velvatra.android.xbox.bridge.observer.XBoxObserver

interface GameBridgeHelper {

    fun <I : XBoxInvoker> getInvoker(clz: Class<I>): I?

    fun <T : XBoxObserver> getObservable(clz: Class<T>): XBoxObservable<T>?
}
