/*
 * Answers dispatched actions with nothing and offers a helper that yields only a freshly built
 * empty invoker, matched by runtime type, and never an observable.
 */
package com.velvatra.android.xbox.bridge

import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.invoker.XBoxInvoker
import com.velvatra.android.xbox.bridge.observer.XBoxObservable
import com.velvatra.android.xbox.bridge.observer.XBoxObserver
import com.velvatra.android.xbox.core.Callback

class H5XBoxGameBridgeImpl : XBoxGameBridgeDispatcher() {
    /**
     * The action, its data and the callback are ignored, so the callback is never called.
     */
    override fun dispatchAction(action: String, dataJson: String?, callback: Callback?) {
    }

    override fun getBridgeHelper(): GameBridgeHelper {
        return object : GameBridgeHelper {

            /**
             * Returns a new bare invoker when clz accepts it, else null.
             */
            override fun <I : XBoxInvoker> getInvoker(clz: Class<I>): I? {
                val invoker = object : XBoxInvoker{}
                // For a narrower invoker type, isInstance fails and null is returned before the
                // cast can throw.
                return if (clz.isInstance(invoker)) clz.cast(invoker) else null
            }

            override fun <T : XBoxObserver> getObservable(clz: Class<T>): XBoxObservable<T>? {
                return null
            }
        }
    }

}
