/*
 * Keeps one shared instance that fetches the account from LiveApi, stores the result through
 * Provider, tells registered listeners and then checks the server's currency switch against the
 * local ConfigService value. Listeners sit in an insertion-ordered set and notifyListeners calls
 * them in that order. setNobleLevel edits the stored AccountInfo in place and provides it again
 * without notifying listeners.
 */
package com.ixrovio.live

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AccountInfo
import com.ixrovio.network.ApiSubscriber
import com.velvatra.configservice.ConfigService
import io.reactivex.disposables.Disposable

/**
 * Loads the account info and tells registered listeners when it changes.
 */
class LiveAccountInfoService private constructor() {
    companion object {
        @Volatile
        private var instance: LiveAccountInfoService? = null
        fun getInstance(): LiveAccountInfoService {
            AppMethodBeat.i(2410);

            var service = instance
            if (service == null) {
                // The second check under the lock means two threads that both pass the null check
                // still create only one service.
                service = synchronized(this) {
                    val created = instance ?: LiveAccountInfoService()
                    instance = created
                    created
                }
            }
            AppMethodBeat.o(2410);
            return service
        }
    }

    /**
     * LinkedHashSet keeps registration order and ignores a listener added twice, so one
     * removeListener call drops it.
     */
    private var listeners: MutableSet<AccountChangeListener> = LinkedHashSet()

    interface AccountChangeListener {
        fun onAccountChange(accountInfo: AccountInfo)
    }


    fun addListener(listener: AccountChangeListener) {
        AppMethodBeat.i(2413);

        listeners.add(listener)
        AppMethodBeat.o(2413);
    }


    fun removeListener(listener: AccountChangeListener) {
        AppMethodBeat.i(2413);

        listeners.remove(listener)
        AppMethodBeat.o(2413);
    }


    private fun notifyListeners(info: AccountInfo) {
        AppMethodBeat.i(2414);

        // Walks the set itself, so listeners should not add or remove listeners from inside
        // onAccountChange.
        for (listener in listeners) {
            listener.onAccountChange(info)
        }
        AppMethodBeat.o(2414);
    }


    fun setNobleLevel(integer: Int?) {
        AppMethodBeat.i(2415);

        var accountInfo: AccountInfo? = Provider.acquire(AccountInfo::class.java)
        if (accountInfo != null) {
            // Nothing happens unless both the stored AccountInfo and its noble part exist; a null
            // level is stored as 0, so setNobleLevel(null) gives level 0 and status 1.
            accountInfo.noble?.apply {
                level = integer ?: 0
                status = 1
                Provider.provide(accountInfo)
            }
        }

        AppMethodBeat.o(2415);
    }

    fun fetchAccountInfo(): Disposable {
        AppMethodBeat.i(2416);

        val disposable: Any =
            LiveApi.getAccountInfo()

                .subscribeWith(object : ApiSubscriber<AccountInfo?>() {
                    override fun onSuccess(info: AccountInfo?) {
                        AppMethodBeat.i(2411);

                        // A null body ends the callback without storing or notifying, which leaves
                        // the previously provided AccountInfo in place.
                        if (null == info) {
                            AppMethodBeat.o(2411);
                            return
                        }

                        // The info is stored before listeners run, and the currency check comes
                        // last.
                        Provider.provide(info)
                        notifyListeners(info)
                        applyCurrencySwitchLocally(info)
                        AppMethodBeat.o(2411);
                    }

                })
        AppMethodBeat.o(2416);

        // The subscriber returned by subscribeWith is cast to Disposable so the caller can cancel
        // the request.
        return disposable as Disposable
    }

    private fun applyCurrencySwitchLocally(info: AccountInfo) {
        AppMethodBeat.i(2414);

        val service = ConfigService.getInstance()
        // With no local key the default false is used: if the server then reports true, the values
        // differ and the config is refreshed.
        val localCurrencySwitch =
            service.getBoolean("currencySwitch", false)
        if (localCurrencySwitch != info.isCurrencySwitch()) {
            // 本地的和服务器的不一致
            service.refresh()
        }
        AppMethodBeat.o(2414);
    }
}
