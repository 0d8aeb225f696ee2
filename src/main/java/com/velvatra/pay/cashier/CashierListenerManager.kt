/*
 * Fans cashier close and cancel events out to listeners stored by tag as soft references in a
 * concurrent map.
 */
package com.velvatra.pay.cashier

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * @exposeIgnore
 * @KeepClass
 * 监听器管理容器，方便多个监听器同时管理
 *
 * Activity、Fragment不能使用，避免出现泄漏
 *
 */
object CashierListenerManager {
    private val listeners = ConcurrentHashMap<String, SoftReference<CashierHalfListener>>()

    fun register(tag: String, listener: CashierHalfListener) {
        // Registering the same tag replaces the old listener; cleared references are skipped, not
        // removed, by the notify loops.
        listeners[tag] = SoftReference(listener)
    }

    fun unregister(tag: String) {
        listeners.remove(tag)
    }

    fun notifyClose() {
        listeners.forEach {
            it.value.get()?.onClose()
        }
    }

    fun notifyCancel() {
        listeners.forEach {
            it.value.get()?.onCancel()
        }
    }
}
