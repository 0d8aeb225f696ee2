/*
 * Registers an observer with the observable for each XBoxObserver sub-interface its class
 * implements directly. Interfaces inherited from superclasses are not inspected, and a null
 * observable is skipped.
 */
@file:JvmName("XBoxExtensionKt")

package com.velvatra.android.xbox.utils

import com.velvatra.android.xbox.bridge.helper.GameBridgeHelper
import com.velvatra.android.xbox.bridge.observer.XBoxObserver

public fun <T : XBoxObserver> GameBridgeHelper.observe(observer: T) {
    val interfaces: Array<Class<*>> = observer.javaClass.interfaces
    for (anInterface in interfaces) {
        if ((XBoxObserver::class.java.isAssignableFrom(anInterface))) {
            getObservable(anInterface as Class<XBoxObserver>)?.addObserver(observer)
        }
    }
}
