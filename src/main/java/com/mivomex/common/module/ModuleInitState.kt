/*
 * Keeps a process-wide map of module initialization flags and a set of callbacks keyed by name.
 * setState does not fire callbacks; notifyListeners must be called separately and passes the
 * module key and each callback's own key. The shared instance is created lazily with
 * double-checked locking.
 */
package com.mivomex.common.module

import android.util.ArrayMap

/**
 * 组件初始化状态
 *
 */
class ModuleInitState {
    private val states = ArrayMap<String, Boolean>()
    private val listeners = HashMap<String, (moduleKey: String, listenerKey: String) -> Unit>()


    fun getState(key: String): Boolean {
        // Keys that were never set read as false.
        return states[key] ?: return false
    }


    fun notifyListeners(moduleKey: String) {
        listeners.forEach {
            it.value(moduleKey, it.key)
        }
    }


    fun setState(key: String, state: Boolean) {
        states[key] = state

    }

    fun addListener(listenerKey: String, listener: ((mainKey: String, listenerKey: String) -> Unit)?) {
        listener ?: return
        listeners[listenerKey] = listener
    }


    fun removeListener(listenerKey: String) {
        listeners.remove(listenerKey)
    }

    companion object {
        /**
         * Volatile lets the lock-free fast path see an instance that was written under the lock.
         */
        @Volatile
        private var instance: ModuleInitState? = null


        fun getInstance(): ModuleInitState {
            val temp = instance
            if (temp != null) {
                return temp
            }
            synchronized(this) {
                // another thread may have created it while waiting for the lock
                val temp2 = instance
                if (temp2 != null) {
                    return temp2
                }

                val instance = ModuleInitState()
                this.instance = instance
                return instance
            }
        }
    }

}
