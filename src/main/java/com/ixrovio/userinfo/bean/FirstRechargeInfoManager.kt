/*
 * Holds the latest first-recharge info in memory and passes each new value to callbacks registered
 * under string keys. A value arrives either pushed through updateInfo or fetched from UserApi by
 * request and refresh. Both paths store it in firstRechargeInfo and call every registered listener
 * with it, null included. Each method first asks PatchDispatcher and returns early when it reports
 * support.
 */
package com.ixrovio.userinfo.bean

import android.annotation.SuppressLint
import android.util.Log

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.api.UserApi
import com.velvatra.avenger.base.PatchDispatcher

object FirstRechargeInfoManager {

    // 以最后一次返回的数据为准
    var firstRechargeInfo: FirstRechargeInfo? = null
        /**
         * Only updateInfo and the success callback in request write this value.
         */
        private set

    /**
     * A HashMap gives no defined order, so listeners are called in no fixed order. One key holds
     * one callback.
     */
    private val listeners = HashMap<String, (FirstRechargeInfo?) -> Unit>()
    fun addListener(key: String, value: (FirstRechargeInfo?) -> Unit) {
        PatchDispatcher.dispatch(
            arrayOf(key as Any, value as Any),
            this as Any,
            false,
            13702,
            0
        ).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13318)
        // Adding with a key already present replaces the earlier callback without notice.
        listeners[key] = value
        AppMethodBeat.o(13318)
    }

    fun removeListener(key: String) {
        PatchDispatcher.dispatch(arrayOf<Any?>(key), this as Any, false, 13702, 1).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13319)
        // Removing a key that was never added leaves the map unchanged.
        listeners.remove(key)
        AppMethodBeat.o(13319)
    }

    private fun dispatchToListeners(model: FirstRechargeInfo?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(model), this as Any, false, 13702, 5).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13331)
        listeners.forEach {
            it.value(model)
        }
        AppMethodBeat.o(13331)
    }

    fun updateInfo(rechargeInfo: FirstRechargeInfo?) {
        PatchDispatcher.dispatch(arrayOf<Any?>(rechargeInfo), this as Any, false, 13702, 2).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13321)
        // The value is stored before dispatch, so a listener that reads firstRechargeInfo sees the
        // new value.
        firstRechargeInfo = rechargeInfo
        dispatchToListeners(rechargeInfo)
        AppMethodBeat.o(13321)
    }

    fun refresh() {
        PatchDispatcher.dispatch(arrayOf(), this as Any, false, 13702, 3).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13325)
        // Passing null means the fetched value reaches only the registered listeners.
        request(null)
        AppMethodBeat.o(13325)
    }

    /**
     * The subscriber returned by subscribeWith is not kept, so this request cannot be disposed
     * from here.
     */
    @SuppressLint("CheckResult")
    fun request(valueListener: ((FirstRechargeInfo?) -> Unit)?) {
        PatchDispatcher.dispatch(
            arrayOf(valueListener as Any?),
            this as Any,
            false,
            13702,
            4
        ).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13328)
        UserApi
            .fetchFirstRechargeInfo()
            .subscribeWith(object : XxqResultSubscriber<FirstRechargeInfo>() {
                override fun onSuccesses(new: FirstRechargeInfo?) {
                    // This inner dispatch passes the subscriber itself and its own class number,
                    // not the manager's.
                    PatchDispatcher.dispatch(arrayOf<Any?>(new), this, false, 13701, 0).run {
                        if (isSupported) {
                            return
                        }
                    }
                    AppMethodBeat.i(13312)
                    super.onSuccesses(new)
                    // The one-off callback runs before firstRechargeInfo is updated, so inside it
                    // the stored value is still the previous one.
                    valueListener?.invoke(new)
                    firstRechargeInfo = new
                    dispatchToListeners(new)
                    AppMethodBeat.o(13312)
                }
            })
        AppMethodBeat.o(13328)
    }

    fun logMessage(msg: String?) {
        PatchDispatcher.dispatch(arrayOf(msg as Any?), this as Any, false, 13702, 6).run {
            if (isSupported) {
                return
            }
        }
        AppMethodBeat.i(13333)
        // A null message is logged as an empty string at verbose level under the "FRInfoManager"
        // tag.
        Log.v("FRInfoManager", msg ?: "")
        AppMethodBeat.o(13333)
    }
}
