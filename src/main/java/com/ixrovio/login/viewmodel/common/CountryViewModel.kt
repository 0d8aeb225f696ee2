/*
 * Loads the country list from LoginApi and publishes it to observers through countryLiveData.
 * loadCountries subscribes an XxqResultSubscriber that is built with network-error toasts on and
 * forwards only successful responses to the LiveData. The subscription is passed to addDisposable,
 * which hands it to the RxViewModel base through register. Each method first asks PatchDispatcher
 * whether to take over the call, and skips its own body when that dispatch reports isSupported.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.CountryResult
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.disposables.Disposable

class CountryViewModel constructor(application: Application) : RxViewModel(application) {
    val countryLiveData = MutableLiveData<CountryResult>()

    fun loadCountries() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 11580, 0).isSupported) {
            return
        }
        AppMethodBeat.i(23406);
        addDisposable(LoginApi.getCountryList().subscribeWith(object : XxqResultSubscriber<CountryResult>(netErrorToast = true) {
            override fun onSuccesses(res: CountryResult?) {
                if (PatchDispatcher.dispatch(arrayOf(res), this, false, 11579, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(23403);
                super.onSuccesses(res)
                // Only a success writes countryLiveData, so after a failed request observers keep
                // whatever list they last received.
                countryLiveData.value = res
                AppMethodBeat.o(23403);
            }

        }))
        AppMethodBeat.o(23406);
    }

    fun addDisposable(disposable: Disposable): Disposable {
        val patchRedirect = PatchDispatcher.dispatch(arrayOf(disposable), this, false, 11580, 1)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Disposable
        }
        AppMethodBeat.i(23407);
        register(disposable)
        AppMethodBeat.o(23407);
        return disposable
    }
}
